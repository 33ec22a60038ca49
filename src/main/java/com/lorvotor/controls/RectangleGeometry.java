/*
 * A Geometry that stores a Rect and two radius values through setters that return what they
 * stored, and reports GeometryType.RECTANGLE. setRect keeps the caller's Rect object, so later
 * changes to that object show through getRect.
 */
package com.lorvotor.controls;

class RectangleGeometry extends Geometry
{

    private Rect _rect;
    public Rect setRect(Rect value)
    {
        
        this._rect = value;
return value;
    }

    public Rect getRect()
    {
        return this._rect;
    }

    private double _radiusX;
    public double setRadiusX(double value)
    {
        
        this._radiusX = value;
return value;
    }

    public double getRadiusX()
    {
        return this._radiusX;
    }

    private double _radiusY;
    public double setRadiusY(double value)
    {
        
        this._radiusY = value;
return value;
    }

    public double getRadiusY()
    {
        return this._radiusY;
    }

    @Override
    public GeometryType getType()
    {
        return GeometryType.RECTANGLE;
    }
}
