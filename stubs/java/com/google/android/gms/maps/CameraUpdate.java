// Stand-in for Google Maps' CameraUpdate (Play services maps): a move to a point at a zoom, or to a
// box fitted into the map with a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * A box gets the highest zoom, at most 21, at which it fits the map less the padding.
     */
    CameraPosition resolve(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return new CameraPosition(target, zoom, current.tilt, current.bearing);
        }
        double worldAtZero = Projection.TILE_SIZE * density;
        double dx = (Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude)) * worldAtZero;
        double dy = (Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude)) * worldAtZero;
        double fitZoom = 21;
        if (dx > 0) {
            fitZoom = Math.min(fitZoom, Math.log((width - 2.0 * padding) / dx) / Math.log(2));
        }
        if (dy > 0) {
            fitZoom = Math.min(fitZoom, Math.log((height - 2.0 * padding) / dy) / Math.log(2));
        }
        if (Double.isNaN(fitZoom)) {
            fitZoom = 0;
        }
        return new CameraPosition(bounds.getCenter(), (float) Math.max(0, fitZoom), current.tilt, current.bearing);
    }
}
