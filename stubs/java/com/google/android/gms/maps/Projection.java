// Stand-in for Google Maps' Projection (Play services maps): Web Mercator between positions and map
// pixels, for the camera and size the map has now.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final int TILE_SIZE = 256;

    final CameraPosition camera;
    final int width, height;
    final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        worldSize = TILE_SIZE * density * Math.pow(2, camera.zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at 180 west. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double sx = (x(location.longitude) - x(camera.target.longitude)) * worldSize + width / 2.0;
        double sy = (y(location.latitude) - y(camera.target.latitude)) * worldSize + height / 2.0;
        return new Point((int) Math.round(sx), (int) Math.round(sy));
    }

    public LatLng fromScreenLocation(Point point) {
        double fx = x(camera.target.longitude) + (point.x - width / 2.0) / worldSize;
        double fy = y(camera.target.latitude) + (point.y - height / 2.0) / worldSize;
        double longitude = fx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
