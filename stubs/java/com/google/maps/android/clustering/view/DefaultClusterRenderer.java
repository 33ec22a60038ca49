// Stand-in for android-maps-utils' DefaultClusterRenderer: turns clusters and items into markers.
// Subclasses adjust the marker options in the onBefore...Rendered hooks.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {
    static final int[] BUCKETS = { 10, 20, 50, 100, 200, 500, 1000 };

    final GoogleMap _map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        _map = map;
    }

    /**
     * Adds a marker for each cluster that should show as one, and one for each item of the others;
     * returns what each marker stands for, a cluster or an item.
     */
    public Map<Marker, Object> render(Collection<? extends Cluster<T>> clusters) {
        Map<Marker, Object> shown = new HashMap<Marker, Object>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                shown.put(_map.addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    shown.put(_map.addMarker(options), item);
                }
            }
        }
        return shown;
    }

    /**
     * Hue runs from blue for small clusters to red for large ones.
     */
    protected int getColor(int clusterSize) {
        float sizeInRange = Math.min(clusterSize, 300f);
        float hue = (300f - sizeInRange) * (300f - sizeInRange) / (300f * 300f) * 220f;
        return Color.HSVToColor(new float[] { hue, 1f, .6f });
    }

    /**
     * The largest bucket the cluster fills; clusters smaller than the first bucket are their size.
     */
    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();
        if (size < BUCKETS[0]) {
            return size;
        }
        int bucket = BUCKETS[0];
        for (int b : BUCKETS) {
            if (size >= b) {
                bucket = b;
            }
        }
        return bucket;
    }

    protected String getClusterText(int bucket) {
        return bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }
}
