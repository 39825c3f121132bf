// Plain stand-in for the Baidu map SDK (not served by any registry): no tiles; only what the app calls.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
