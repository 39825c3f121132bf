/*
 * Places the added items on a Baidu map as clustered markers. addItem only stores items; cluster()
 * builds the clusters and markers, and it runs again whenever a map gesture ends at a different
 * zoom. markers and clusters are parallel lists, filled in the same order and cleared together,
 * which is how onMarkerClick maps a tapped marker back to its cluster. clearItems removes both the
 * items and the markers.
 */
package com.selvimex.locator.baidu.baiduclustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the items into clusters on a grid whose cell size halves with each zoom level, and puts one
 * marker per cluster on the map: a single item's marker carries its snippet as title, a larger
 * cluster's marker carries the item count. Re-clusters when the map zoom changes.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    /** Cell size in degrees at zoom 0; clusters are the items that share a cell. */
    private static final double CELL_DEGREES_AT_ZOOM_0 = 90.0;

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final List<Overlay> markers = new ArrayList<>();
    private final List<Cluster<T>> clusters = new ArrayList<>();
    /**
     * Zoom used by the last cluster() call; -1 until the first one.
     */
    private float clusteredZoom = -1;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
        clearMarkers();
    }

    public List<Cluster<T>> getClusters() {
        return clusters;
    }

    public void cluster() {
        clearMarkers();
        float zoom = map.getMapStatus().zoom;
        clusteredZoom = zoom;
        // Halves with each zoom level: zoom 0 gives 90 degrees, zoom 3 gives 90/8 = 11.25 degrees.
        double cell = CELL_DEGREES_AT_ZOOM_0 / Math.pow(2, zoom);
        // LinkedHashMap keeps clusters in the order their first item was added, which fixes the
        // order of both clusters and markers.
        java.util.Map<String, Cluster<T>> byCell = new java.util.LinkedHashMap<>();
        for (T item : items) {
            // Math.floor before the cast keeps negative coordinates in their own cells. With
            // 11.25-degree cells, latitude 41.0 gives 3 and longitude 29.0 gives 2, so the key is
            // 3:2. Latitude -5.0 gives -1 rather than 0, so points just either side of zero are
            // not merged.
            String key = (long) Math.floor(item.getPosition().latitude / cell) + ":"
                    + (long) Math.floor(item.getPosition().longitude / cell);
            Cluster<T> cluster = byCell.get(key);
            if (cluster == null) {
                cluster = new Cluster<>();
                byCell.put(key, cluster);
            }
            cluster.add(item);
        }
        clusters.addAll(byCell.values());
        for (Cluster<T> cluster : clusters) {
            String title;
            if (cluster.getSize() == 1) {
                T item = cluster.getItems().iterator().next();
                title = item instanceof BaiduMapClusterItem ? ((BaiduMapClusterItem) item).getmSnippet() : null;
            } else {
                title = String.valueOf(cluster.getSize());
            }
            // Marker i belongs to clusters.get(i); onMarkerClick relies on this order.
            markers.add(map.addOverlay(new MarkerOptions().position(cluster.getPosition()).title(title)));
        }
    }

    private void clearMarkers() {
        for (Overlay marker : markers) {
            map.removeOverlay(marker);
        }
        // Clusters are dropped together with their markers so the two lists never get out of step.
        markers.clear();
        clusters.clear();
    }

    /** The cluster (and its item when alone) behind a marker; tells the listeners. */
    public boolean onMarkerClick(Marker marker) {
        // indexOf compares by equals; a marker this manager did not add gives -1, and the click is
        // left unhandled.
        int index = markers.indexOf(marker);
        if (index < 0) {
            return false;
        }
        Cluster<T> cluster = clusters.get(index);
        // A one-item cluster goes to the item listener when one is set, otherwise to the cluster
        // listener. With neither listener set, the result is false.
        if (cluster.getSize() == 1 && clusterItemClickListener != null) {
            return clusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.clusterItemClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        this.clusterInfoWindowClickListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Panning without a zoom change keeps the current clusters; only a different zoom rebuilds
        // them.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }
}
