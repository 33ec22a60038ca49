// Stand-in for android-maps-utils' HeatmapTileProvider. It draws each point as a round spot of the
// set radius, in the gradient colour for its share of the highest intensity, at the set opacity.
package com.google.maps.android.heatmaps;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider implements TileProvider {
    final List<WeightedLatLng> _data;
    final Gradient _gradient;
    double _opacity = 0.7;
    int _radius = 20;

    HeatmapTileProvider(List<WeightedLatLng> data, Gradient gradient) {
        _data = data;
        _gradient = gradient;
    }

    public void setOpacity(double opacity) {
        _opacity = opacity;
    }

    public void setRadius(int radius) {
        _radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        double max = 0;
        for (WeightedLatLng point : _data) {
            max = Math.max(max, point.getIntensity());
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (WeightedLatLng point : _data) {
            LatLng position = WeightedLatLng.PROJECTION.toLatLng(point.getPoint());
            android.graphics.Point p = projection.toScreenLocation(position);
            // Colours each spot by its own share of the top intensity, without blurring or summing
            // neighbours, unlike the library.
            paint.setColor(_gradient.colorFor(max > 0 ? point.getIntensity() / max : 1));
            paint.setAlpha((int) (255 * _opacity));
            canvas.drawCircle(p.x, p.y, _radius, paint);
        }
    }

    public static class Builder {
        List<WeightedLatLng> _data;
        Gradient _gradient;

        public Builder data(Collection<LatLng> latLngs) {
            _data = new ArrayList<WeightedLatLng>();
            for (LatLng latLng : latLngs) {
                _data.add(new WeightedLatLng(latLng, 1));
            }
            return this;
        }

        public Builder weightedData(Collection<WeightedLatLng> data) {
            _data = new ArrayList<WeightedLatLng>(data);
            return this;
        }

        public Builder gradient(Gradient gradient) {
            _gradient = gradient;
            return this;
        }

        /**
         * There is no check for data or gradient here; the library throws without data and uses a
         * default gradient.
         */
        public HeatmapTileProvider build() {
            return new HeatmapTileProvider(_data, _gradient);
        }
    }
}
