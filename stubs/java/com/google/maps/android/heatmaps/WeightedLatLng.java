// Stand-in for android-maps-utils' WeightedLatLng: a heat map position with its intensity, kept as a
// point on a world of width 1.
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

public class WeightedLatLng {
    static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);

    final Point _point;
    final double _intensity;

    public WeightedLatLng(LatLng latLng, double intensity) {
        _point = PROJECTION.toPoint(latLng);
        _intensity = intensity >= 0 ? intensity : 1;
    }

    public Point getPoint() {
        return _point;
    }

    public double getIntensity() {
        return _intensity;
    }
}
