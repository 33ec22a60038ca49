/*
 * Axis-aligned rectangle that stores both position and size (_x, _y, _width, _height) and edges
 * (_left, _top, _right, _bottom) as public fields, and keeps the two sets in step through its
 * setters. setX and setLeft move the horizontal edges, setY and setTop move the vertical ones,
 * setWidth and setHeight move right and bottom, and setRight and setBottom resize. A negative
 * width marks the rectangle as empty; getEmpty and a failed intersect produce this with
 * infinities. The contains, intersect and union methods read the fields directly, so writing a
 * public field without its setter leaves edges and size out of agreement.
 */
package com.lorvotor.controls;

class Rect
{
    /**
     * Assigns all eight fields directly. For example, (2, 3, 4, 5) gives right 6 and bottom 8.
     */
    public Rect(double x, double y, double width, double height)
    {
        this._x = this._left = x;
        this._y = y;
        this._right = this._x + width;
        this._top = this._y;
        this._bottom = this._y + height;
        this._width = width;
        this._height = height;
    }

    public Rect(double x, double y, Size size)
    {
        this._x = this._left = x;
        this._y = y;
        this._right = this._x + size.getWidth();
        this._top = this._y;
        this._bottom = this._y + size.getHeight();
        this._width = size.getWidth();
        this._height = size.getHeight();
    }

    /**
     * Normalizes two opposite corners in any order. For example, p1 (5, 1) and p2 (2, 4) give left
     * 2, top 1, width 3 and height 3. Top and left must be set first, because the width and height
     * steps read _left and _top.
     */
    public Rect(Point p1, Point p2)
    {
        this.setTop( Math.min(p1.getY(), p2.getY()) );
        this.setLeft( Math.min(p1.getX(), p2.getX()) );
        this.setWidth( Math.max(Math.max(p1.getX(), p2.getX()) - this._left, 0) );
        this.setHeight( Math.max(Math.max(p1.getY(), p2.getY()) - this._top, 0) );
    }

    public Rect(Point point, Size size)
    {
        // Top and left go first so that setWidth and setHeight compute right and bottom from the
        // new edges.
        this.setTop( point.getY() );
        this.setLeft( point.getX() );
        this.setWidth( size.getWidth() );
        this.setHeight( size.getHeight() );
    }

    /**
     * A zero-sized rectangle at the origin. It is not empty, since getIsEmpty only tests for width
     * below 0.
     */
    public Rect()
    {
        this.setTop(0);
        this.setLeft(0);
        this.setWidth(0);
        this.setHeight(0);
    }

    public double _x;
    /**
     * Moves the rectangle horizontally and keeps its width: _left follows _x, and _right is
     * recomputed from it.
     */
    public double setX(double value)
    {
        
        this._x = value;

        this._left = this._x;
        this._right = this._left + this._width;

        return value;
    }

    public double getX()
    {
        return this._x;
    }

    public double _y;
    /**
     * Moves the rectangle vertically and keeps its height: _top follows _y, and _bottom is
     * recomputed.
     */
    public double setY(double value)
    {
        
        this._y = value;
        this._top = this._y;
        this._bottom = this._top + this._height;

        return value;
    }

    public double getY()
    {
        return this._y;
    }

    public double _width;
    public double setWidth(double value)
    {
        
        // Right is measured from _left, not _x; the setters keep these two equal.
        this._width = value;
        this._right = this._left + this._width;

        return value;
    }

    public double getWidth()
    {
        return this._width;
    }

    public double _height;
    public double setHeight(double value)
    {
        
        this._height = value;

        this._bottom = this._top + this._height;

        return value;
    }

    public double getHeight()
    {
        return this._height;
    }

    public double _top;
    public double setTop(double value)
    {
        
        // setY writes _top again with the same value and recomputes _bottom, so the net effect is
        // a move that keeps the height.
        this._top = value;
        this.setY(this._top );

        return value;
    }

    public double getTop()
    {
        return this._top;
    }

    public double _left;
    public double setLeft(double value)
    {
        
        this._left = value;
        this.setX(this._left );

        return value;
    }

    public double getLeft()
    {
        return this._left;
    }

    public double _right;
    public double setRight(double value)
    {

        // Resizes against the current left edge and leaves _x and _left unchanged. For example,
        // left 2 and setRight(10) gives width 8.
        this._right = value;
        this._width = this._right - this._left;

        return value;
    }

    public double getRight()
    {
        return this._right;
    }

    public double _bottom;
    public double setBottom(double value)
    {
        
        // Resizes against _top, the same way setRight does against _left.
        this._bottom = value;
        this._height = this._bottom - this._top;

        return value;
    }

    public double getBottom()
    {
        return this._bottom;
    }

    public boolean getIsEmpty()
    {
        // Only the width decides emptiness. A negative height with a non-negative width still
        // counts as non-empty.
        return  (this._width < 0);
    }

    public static Rect getEmpty()
    {
        // Width and height of negative infinity make getIsEmpty true. Right and bottom come out as
        // NaN, because positive infinity plus negative infinity is NaN.
        return new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    public boolean equals(Rect value)
    {
        // An overload taking a Rect, not an override of equals(Object), so hash-based collections
        // still compare by identity. Only x, y, width and height are compared.
        return (value != null && value._x == this._x && value._y == this._y && value._width == this._width && value._height == this._height);
    }

    private boolean containsInternal(double x, double y)
    {
        // Both edges are inclusive. For example, (0, 0, 10, 10) contains (10, 10) and (0, 0).
        return (x >= this._x && x - this._width <= this._x && y >= this._y && y - this._height <= this._y);
    }

    public boolean containsLocation(double x, double y)
    {
        return (!this.getIsEmpty() && this.containsInternal(x, y));
    }

    public boolean containsPoint(Point p)
    {
        return this.containsLocation(p.getX(), p.getY());
    }

    public boolean containsRect(Rect rct)
    {
        // Edges are inclusive, so a non-empty rectangle contains itself.
        return (!this.getIsEmpty() && !rct.getIsEmpty() &&
            (this._x <= rct._x && this._y <= rct._y && this._x + this._width >= rct._x + rct._width && this._y + this._height >= rct._y + rct._height));
    }

    public boolean intersectsWith( Rect rect )
    {
        // Compares edge fields with inclusive bounds and does not check emptiness, so rectangles
        // that only touch count as intersecting. For example, (0, 0, 10, 10) and (10, 0, 5, 5)
        // intersect.
        return !( rect._left > _right
        || rect._right < _left
        || rect._top > _bottom
        || rect._bottom < _top );
    }

    public void intersect(Rect rect)
    {
        if (!this.intersectsWith(rect))
        {
            // With no overlap this becomes empty, matching getEmpty except that right and bottom
            // are set to NaN explicitly.
            this._x = this._y = this._top = this._left = Double.POSITIVE_INFINITY;
            this._width = this._height = Double.NEGATIVE_INFINITY;
            this._right = this._bottom = Double.NaN;
            return;
        }

        // Overlap is taken from x, y, width and height, with negative sizes clamped to 0, so
        // rects that only touch end with width or height 0. E.g. (0,0,10,10) with (5,5,10,10) gives
        // (5,5,5,5).
        double left = Math.max(this._x, rect._x);
        double top = Math.max(this._y, rect._y);
        double right = Math.min(this._x + this._width, rect._x + rect._width);
        double bottom = Math.min(this._y + this._height, rect._y + rect._height);

        double width = right - left;
        if (width < 0) width = 0;
        double height = bottom - top;
        if (height < 0) height = 0;

        // All eight fields are written here so that edges and size agree after the change.
        this._width = width;
        this._height = height;
        this._x = left;
        this._y = top;
        this._left = this._x;
        this._top = this._y;
        this._right = this._left + this._width;
        this._bottom = this._top + this._height;
    }

    public void union(Rect rect)
    {
        if (this.getIsEmpty())
        {
            // An empty receiver simply takes on the other rectangle's values, even if that one is
            // empty too.
            this._x = rect._x;
            this._y = rect._y;
            this._width = rect._width;
            this._height = rect._height;
            this._left = this._x;
            this._top = this._y;
            this._right = this._left + this._width;
            this._bottom = this._top + this._height;
        }
        else if (!rect.getIsEmpty())
        {
            // Reached only when both rectangles are non-empty; an empty argument leaves this one
            // unchanged. For example, (0, 0, 10, 10) with (5, 5, 10, 10) becomes (0, 0, 15, 15).
            double left = Math.min(this._x, rect._x);
            double top = Math.min(this._y, rect._y);

            double x = left;
            double y = top;
            double width;
            double height;

            // An infinite width on either side keeps the result infinite without going through the
            // right edges.
            if (rect._width == Double.POSITIVE_INFINITY || this._width == Double.POSITIVE_INFINITY)
            {
                width = Double.POSITIVE_INFINITY;
            }
            else
            {
                // Reads the _right fields, so this relies on the edges matching x + width.
                double right = Math.max(this._right, rect._right);
                width = right - x;
            }

            if (rect._height == Double.POSITIVE_INFINITY || this._height == Double.POSITIVE_INFINITY)
            {
                height = Double.POSITIVE_INFINITY;
            }
            else
            {
                double bottom = Math.max(this._bottom, rect._bottom);
                height = bottom - y;
            }


            this._x = x;
            this._y = y;
            this._width = width;
            this._height = height;
            this._left = this._x;
            this._top = this._y;
            this._right = this._left + this._width;
            this._bottom = this._top + this._height;
        }
    }
}
