/*
 * Describes a linear gradient brush as a start point, an end point and a mutable list of color
 * stops, and reports itself as a linear gradient through getBrushType. The constructor sets a
 * start of (0,0) and an end of (0,1), with the absolute flag and custom direction both off. Each
 * setter stores its argument and returns it.
 */
package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

public class LinearGradientBrush extends Brush
{
    @Override
    public BrushType getBrushType() { return BrushType.LINEAR_GRADIENT; }
    
    public LinearGradientBrush()
    {
        setUseCustomDirection(false);
        _startX = 0;
        _startY = 0;
        _endX = 0;
        _endY = 1;
        _isAbsolute = false;
    }

    private List<GradientStop> _gradientStops = new ArrayList<GradientStop>();
    
    private boolean _useCustomDirection;

    public boolean getUseCustomDirection() { return _useCustomDirection; }
    public boolean setUseCustomDirection(boolean value) { _useCustomDirection = value; return value; }
    
    private double _startX;
    public double getStartX()
    { return _startX; }
    public double setStartX(double value)
    {
        _startX = value;
        return value;
    }
    
    private double _startY;
    public double getStartY()
    { return _startY; }
    public double setStartY(double value)
    {
        _startY = value;
        return value;
    }
        
    private double _endX;
    public double getEndX()
    { return _endX; }
    public double setEndX(double value)
    {
        _endX = value;
        return value;
    }
    
    private double _endY;
    public double getEndY()
    { return _endY; }
    public double setEndY(double value)
    {
        _endY = value;
        return value;
    }
    
    private boolean _isAbsolute;
    /**
     * Package-private, so only code in the graphics package reads or changes the absolute flag.
     */
    boolean getIsAbsolute() { return _isAbsolute; }
    boolean setIsAbsolute(boolean value)
    {
        _isAbsolute = value;
        return value;
    }
    
    /**
     * Returns the live list rather than a copy, so stops are added by changing this list directly.
     */
    public List<GradientStop> getGradientStops() { return _gradientStops; }
}
