package com.selvimex.locator.baidu.baiduclustering;

import com.baidu.mapapi.model.LatLng;

/** A point that ClusterManager places on the map. */
public interface ClusterItem {
    LatLng getPosition();
}
