// Plain stand-in for the Baidu map SDK (not served by any registry): no tiles; only what the app calls.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
