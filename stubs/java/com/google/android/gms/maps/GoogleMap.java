// Stand-in for Google Maps' GoogleMap (Play services maps). It has no tiles or map data: it keeps the
// camera, markers and overlays that the app sets and draws them on its MapView over a plain
// background.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final MapView _view;
    CameraPosition _camera;
    int _mapType = MAP_TYPE_NORMAL;
    final List<Marker> _markers = new ArrayList<Marker>();
    final List<TileOverlay> _overlays = new ArrayList<TileOverlay>();
    OnCameraChangeListener _cameraChangeListener;
    OnMarkerClickListener _markerClickListener;

    GoogleMap(MapView view, CameraPosition camera) {
        _view = view;
        _camera = camera;
    }

    public Projection getProjection() {
        return new Projection(_camera, _view.getWidth(), _view.getHeight(), _view.getResources().getDisplayMetrics().density);
    }

    public CameraPosition getCameraPosition() {
        return _camera;
    }

    public void moveCamera(CameraUpdate update) {
        _camera = update.resolve(_camera, _view.getWidth(), _view.getHeight(), _view.getResources().getDisplayMetrics().density);
        _view.invalidate();
        if (_cameraChangeListener != null) {
            _cameraChangeListener.onCameraChange(_camera);
        }
    }

    /**
     * The stand-in moves at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMapType(int type) {
        _mapType = type;
        _view.invalidate();
    }

    public int getMapType() {
        return _mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        // Marker.remove drops a marker from this list without invalidating the view, so it stays
        // drawn until the next redraw; Google Maps removes it at once.
        Marker marker = new Marker(options, _markers);
        _markers.add(marker);
        _view.invalidate();
        return marker;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options.getTileProvider(), new Runnable() {
            @Override
            public void run() {
                _view.invalidate();
            }
        }, _overlays);
        _overlays.add(overlay);
        _view.invalidate();
        return overlay;
    }

    /**
     * The map is loaded once it has been laid out; the callback runs after the pending layout.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            _view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void snapshot(SnapshotReadyCallback callback) {
        // Draws and delivers the bitmap before returning, on the caller's thread; Google Maps
        // calls back later.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, _view.getWidth()), Math.max(1, _view.getHeight()), Bitmap.Config.ARGB_8888);
        _view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        _cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        _markerClickListener = listener;
    }

    /**
     * The stand-in map shows no info windows, so none is clicked.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }
}
