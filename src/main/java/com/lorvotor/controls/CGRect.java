package com.lorvotor.controls;

/**
 The two-dimensional location and extent of a rectangle.
 */

public class CGRect {
    /**
     The x-coordinate.
     */
    public float x;

    /**
     The y-coordinate.
     */
    public float y;

    /**
     The width.
     */
    public float width; // dimensions

    /**
     The height.
     */
    public float height;

    public CGRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     Returns a value indicating whether this rect intersects another rect.
     */
    public boolean intersectsRect(CGRect r) {
        // Comparisons are strict, so rects that only share an edge or corner still count as
        // intersecting.
        return !(x + width < r.x) && !(y + height < r.y) && !(x > r.x + r.width) && !(y > r.y + r.height);
    }

    @Override
    public int hashCode() {
        // Uses only the fields compared in equals, so equal rects hash alike; e.g. (2, 3, 4, 5)
        // gives 2*3 + 4*5 = 26.
        return (int) (x * y + width * height);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CGRect)) {
            return false;
        }
        CGRect r = (CGRect)o;
        return r.x == x && r.y == y && r.height == height && r.width == width;
    }

    /**
     Returns a value indicating whether the rect contains a point.
     */
    public boolean containsPoint(CGPoint point) {
        // All four edges are inclusive, so a point on the right or bottom edge is contained.
        return point.x >= x && point.x <= x + width &&
                point.y >= y && point.y <= y + height;
    }

    /**
     Returns a value indicating whether the rect contains another rect.
     */
    public boolean containsRect(CGRect rect) {
        // The first two lines keep the other rect's origin inside, and the last two keep its far
        // corner inside, edges inclusive. This assumes non-negative width and height.
        return rect.x >= x && rect.x <= x + width &&
                rect.y >= y && rect.y <= y + height &&
                rect.x + rect.width <= x + width &&
                rect.y + rect.height <= y + height;
    }
}
