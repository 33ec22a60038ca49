// Stand-in for Google Maps' TileProvider (Play services maps). The stand-in map has no tiles: an
// overlay draws itself onto the map's canvas through the projection it is given.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;

import com.google.android.gms.maps.Projection;

public interface TileProvider {
    void draw(Canvas canvas, Projection projection);
}
