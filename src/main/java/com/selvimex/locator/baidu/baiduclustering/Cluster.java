/*
 * Collects the items that ClusterManager puts into one grid cell and reports their mean latitude
 * and longitude as the marker position.
 */
package com.selvimex.locator.baidu.baiduclustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Items shown as one marker at the mean of their positions. */
public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    /**
     * Package-private, so only classes of this package fill a cluster.
     */
    void add(T item) {
        items.add(item);
    }

    public LatLng getPosition() {
        double lat = 0;
        double lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        // Plain averages of the coordinates. Clusters built by ClusterManager always hold at least
        // one item, so the divisor is one or more.
        return new LatLng(lat / items.size(), lng / items.size());
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
