// Stand-in for android-maps-utils' SphericalMercatorProjection: positions to points on a world of
// the given width and back.
package com.google.maps.android.projection;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;

public class SphericalMercatorProjection {
    final double _worldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        _worldWidth = worldWidth;
    }

    public Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;
        return new Point(x * _worldWidth, y * _worldWidth);
    }

    public LatLng toLatLng(Point point) {
        double x = point.x / _worldWidth - 0.5;
        double lng = x * 360;
        double y = .5 - (point.y / _worldWidth);
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng);
    }
}
