// Stand-in for android-maps-utils' Point (com.google.maps.android.geometry): a point in a projection.
package com.google.maps.android.geometry;

public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
