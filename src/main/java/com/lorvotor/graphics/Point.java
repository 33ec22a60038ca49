/*
 * A mutable x,y point whose setters store the value and also return it, so an assignment can be
 * chained.
 */
package com.lorvotor.graphics;

/**
 * An x,y pair in double precision.
 */
public class Point
{
    private double _x;
    public double getX()
    { return _x; }
    public double setX(double value)
    {
        _x = value;
        return value;
    }

    private double _y;
    public double getY()
    { return _y; }
    public double setY(double value)
    {
        _y = value;
        return value;
    }
}
