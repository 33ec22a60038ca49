// Stand-in for android-maps-utils' ClusterManager. It groups the items that fall into the same
// 100 dp square of the map at the current camera, lets the renderer draw each group as one cluster
// marker or as item markers, and routes marker taps to the cluster and item listeners. The map shows
// no info windows.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    final Context _context;
    final GoogleMap _map;
    // Items may be added from a worker thread while the map clusters on the main thread.
    final List<T> _items = Collections.synchronizedList(new ArrayList<T>());
    final Map<Marker, Object> _shown = new HashMap<Marker, Object>();
    DefaultClusterRenderer<T> _renderer;
    OnClusterClickListener<T> _clusterClickListener;
    OnClusterItemClickListener<T> _itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        _context = context;
        _map = map;
        _renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        _renderer = renderer;
    }

    public void addItem(T item) {
        _items.add(item);
    }

    public void clearItems() {
        _items.clear();
    }

    /**
     * Replaces the markers this manager shows with markers for the current items and camera.
     */
    public void cluster() {
        for (Marker marker : _shown.keySet()) {
            marker.remove();
        }
        _shown.clear();

        Projection projection = _map.getProjection();
        int cell = (int) (100 * _context.getResources().getDisplayMetrics().density);
        Map<Point, StaticCluster<T>> groups = new LinkedHashMap<Point, StaticCluster<T>>();
        List<T> items;
        synchronized (_items) {
            items = new ArrayList<T>(_items);
        }
        for (T item : items) {
            Point p = projection.toScreenLocation(item.getPosition());
            Point key = new Point(Math.floorDiv(p.x, cell), Math.floorDiv(p.y, cell));
            StaticCluster<T> group = groups.get(key);
            if (group == null) {
                group = new StaticCluster<T>();
                groups.put(key, group);
            }
            group.items.add(item);
        }

        _shown.putAll(_renderer.render(groups.values()));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        cluster();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        Object shown = _shown.get(marker);
        if (shown instanceof StaticCluster) {
            return _clusterClickListener != null && _clusterClickListener.onClusterClick((Cluster<T>) shown);
        }
        return shown != null && _itemClickListener != null && _itemClickListener.onClusterItemClick((T) shown);
    }

    /**
     * The stand-in map shows no info windows, so neither this nor the info window listeners below
     * are ever called.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        _clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        _itemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
    }

    /**
     * A group of items; its position is the mean of theirs.
     */
    static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<T>();

        @Override
        public LatLng getPosition() {
            double latitude = 0, longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
