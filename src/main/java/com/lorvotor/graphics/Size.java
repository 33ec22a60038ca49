package com.lorvotor.graphics;

/**
 * A width and height pair in double precision.
 */
public class Size
{
    private double _width;
    private double _height;

    public double getWidth()
    { return _width; }

    public double getHeight()
    { return _height; }
}
