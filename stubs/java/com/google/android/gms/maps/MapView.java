// Stand-in for Google Maps' MapView (Play services maps): a plain view that draws its GoogleMap's
// overlays and markers over a background in the map type's colour, and passes marker taps on.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;

import java.util.ArrayList;

public class MapView extends FrameLayout {
    final GoogleMap _map;
    final GestureDetector _gestureDetector;

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        setWillNotDraw(false);
        _map = new GoogleMap(this, options.camera != null ? options.camera : new CameraPosition(new LatLng(0, 0), 1, 0, 0));
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                return marker != null && _map._markerClickListener != null && _map._markerClickListener.onMarkerClick(marker);
            }
        });
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(_map);
            }
        });
    }

    // The stand-in holds no state outside the view, so the lifecycle calls have nothing to do.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps reach the marker listener; drags and pinches never move the camera, unlike a
        // Google Maps view.
        return _gestureDetector.onTouchEvent(event);
    }

    private RectF markerBounds(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
        float w = icon != null ? icon.getWidth() : 20 * getResources().getDisplayMetrics().density;
        float h = icon != null ? icon.getHeight() : w;
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * The topmost marker under the point, or null.
     */
    Marker markerAt(float x, float y) {
        Projection projection = _map.getProjection();
        for (int i = _map._markers.size() - 1; i >= 0; i--) {
            Marker marker = _map._markers.get(i);
            if (markerBounds(marker, projection).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int type = _map.getMapType();
        canvas.drawColor(type == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(229, 227, 223)
                : type == GoogleMap.MAP_TYPE_TERRAIN ? Color.rgb(214, 222, 196) : Color.rgb(60, 80, 60));

        // The projection ignores tilt and bearing, so overlays and markers are placed as on a
        // flat, north-up map, unlike Google Maps.
        Projection projection = _map.getProjection();
        for (TileOverlay overlay : new ArrayList<TileOverlay>(_map._overlays)) {
            overlay.getTileProvider().draw(canvas, projection);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Marker marker : new ArrayList<Marker>(_map._markers)) {
            RectF bounds = markerBounds(marker, projection);
            paint.setAlpha((int) (255 * marker.getAlpha()));
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(), null, bounds, paint);
            } else {
                // A marker without an icon is a 20 dp red disc here, not Google Maps' default pin.
                paint.setColor(Color.RED);
                canvas.drawOval(bounds, paint);
            }
        }
    }
}
