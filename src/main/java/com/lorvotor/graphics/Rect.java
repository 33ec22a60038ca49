/*
 * Models an axis-aligned rectangle that stores x and left as the same value, and y and top as the
 * same value, plus width and height and the derived right and bottom. Setters for position or size
 * recompute the far edge. setRight and setBottom instead recompute the size and keep left or top
 * fixed.
 */
package com.lorvotor.graphics;

public class Rect
{
	public Rect(double left, double top, double width, double height)
    {
        this._top = top;
        this._y = top;
        this._left = left;
        this._x = left;

        _width = width;
        _height = height;
        _right = left + width;
        _bottom = top + height;
    }

    public Rect(double left, double top, Size size)
    {
        _top = top;
        _y = top;
        _left = left;
        _x = left;

        _width = size.getWidth();
        _height = size.getHeight();
        _right = _width + left;
        _bottom = _height + top;
    }

    /**
     * Accepts two corners in any order: top and left take the smaller coordinates, and width and
     * height are clamped at zero. For (3,5) and (1,2) this gives left 1, top 2, width 2 and height
     * 3. Top and left must be set before the sizes because setWidth and setHeight read them.
     */
    public Rect(Point point1, Point point2)
    {
        setTop(Math.min(point1.getY(), point2.getY()));
        setLeft(Math.min(point1.getX(), point2.getX()));

        setWidth(Math.max(Math.max(point1.getX(), point2.getX()) - _left, 0));
        setHeight(Math.max(Math.max(point1.getY(), point2.getY()) - _top, 0));
    }

    public Rect(Point point1, Size size)
    {
        setTop(point1.getY());
        setLeft(point1.getX());

        setWidth(size.getWidth());
        setHeight(size.getHeight());
    }

    public Rect()
    {
        setTop(0);
        setLeft(0);

        setWidth(0);
        setHeight(0);
    }

    
    private double _x;
    public void setX(double value)
    {
        _x = value;
        _left = _x;

        _right = _left + _width;
    }

    public double getX()
    { return _x; }
    
    private double _y;

    public void setY(double value)
    {
        _y = value;
        _top = _y;

        _bottom = _top + _height;
    }

    public double getY()
    { return _y; }
    
    private double _width;

    public void setWidth(double value)
    {
        _width = value;
        _right = _left + _width;
    }
    public double getWidth() { return _width; }
    
    private double _height;

    public void setHeight(double value)
    {
        _height = value;
        _bottom = _top + _height;
    }
    public double getHeight() { return _height; }
    
    private double _top;

    public void setTop(double value)
    {
        _top = value;
        setY(_top);
    }
    public double getTop() { return _top; }
    private double _left;

    public void setLeft(double value)
    {
        _left = value;
        setX(_left);
    }

    public double getLeft()
    { return _left; }
    
    private double _right;

    /**
     * Keeps left fixed and derives the width, so a right edge below left gives a negative width,
     * which getIsEmpty reports as empty.
     */
    public void setRight(double value)
    {
        _right = value;
        _width = _right - _left;
    }

    public double getRight()
    { return _right; }
    
    private double _bottom;

    public void setBottom(double value)
    {
        _bottom = value;
        _height = _bottom - _top;
    }

    public double getBottom()
    { return _bottom; }
    	/**
    	 * Only a negative width counts as empty; a rectangle of zero size is not empty.
    	 */
    	public boolean getIsEmpty() { return _width < 0; }
	/**
	 * Returns a new rectangle whose width is negative infinity, so getIsEmpty is true for it.
	 */
	public static Rect getEmpty()
    {
        return new Rect(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    /**
     * Compares x, y, width and height with exact double equality; right and bottom follow from
     * these, so they are not checked.
     */
    public boolean equals(Rect value)
    {
        if (value == null) return false;

        if (value._x != this._x) return false;
        if (value._y != this._y) return false;

        if (value._width != this._width) return false;
        if (value._height != this._height) return false;
        return true;
    }
}
