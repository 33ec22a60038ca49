/*
 * Holds one gradient stop: an int color paired with a double offset; the no-arg constructor leaves
 * both at zero, and each setter returns the value it stored.
 */
package com.lorvotor.graphics;

public class GradientStop
{
    private int _color;
    private double _offset;

    public GradientStop() { }
    public GradientStop(int color, double offset)
    {
        this._color = color;
        this._offset = offset;
    }
    
    public double getOffset()
    { return _offset; }
    
    public double setOffset(double value)
    {
        _offset = value;
        return value;
    }
    
    public int getColor()
    { return _color; }
    public int setColor(int value)
    {
        _color = value;
        return value;
    }
}
