/*
 * Groups the drawing settings for a shape: fill and stroke brushes that default to null, and a
 * stroke thickness and opacity that both default to 1. Each setter simply replaces the stored
 * value.
 */
package com.lorvotor.graphics;

public class Style
{
    private Brush _fill = null;

    public void setFill(Brush value)
    {
        _fill = value;
    }
    public Brush getFill() { return _fill; }
    
    private Brush _stroke = null;

    public void setStroke(Brush value)
    {
        _stroke = value;
    }
    public Brush getStroke() { return _stroke; }
    
    private double _strokeThickness = 1;

    public void setStrokeThickness(double value)
    {
        _strokeThickness = value;
    }
    public double getStrokeThickness() { return _strokeThickness; }
    
    private double _opacity = 1;

    public void setOpacity(double value)
    {
        _opacity = value;
    }
    public double getOpacity() { return _opacity; }
    
}
