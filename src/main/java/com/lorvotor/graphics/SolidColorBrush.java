package com.lorvotor.graphics;

/**
 * A brush of one ARGB colour. The default is 0, transparent black.
 */
public class SolidColorBrush extends Brush
{
    @Override
    public BrushType getBrushType() { return BrushType.SOLID; }

    private int _color;

    public SolidColorBrush() { }
    public SolidColorBrush(int color)
    {
        this._color = color;
    }

    public int getColor()
    { return _color; }
    public int setColor(int value)
    {
        _color = value;
        return value;
    }
}
