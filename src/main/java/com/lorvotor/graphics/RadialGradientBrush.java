/*
 * Describes a radial gradient brush as a center, separate x and y radii and a mutable list of
 * color stops. The no-arg constructor centers it at (0.5,0.5) with both radii 0.5 and the absolute
 * flag off. Each setter stores its argument and returns it, and getGradientStops hands out the
 * live list.
 */
package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

public class RadialGradientBrush extends Brush
{
    @Override
    public BrushType getBrushType() { return BrushType.RADIAL_GRADIENT; }
    private boolean _useCustomDirection = false;
    
    public RadialGradientBrush()
    {
        setUseCustomDirection(false);
        
        _centerX = 0.5;
        _centerY = 0.5;
        _radiusX = 0.5;
        _radiusY = 0.5;
        _isAbsolute = false;
    }

	/**
	 * Calls this() first to set the defaults, then appends the stops in argument order. The list
	 * field's initializer has already run by this point even though it is declared below, and
	 * passing no stops leaves the list empty.
	 */
	public RadialGradientBrush(GradientStop ... stops)
	{
		this();
		for (GradientStop g : stops)
		{
			_gradientStops.add(g);
		}
	}
    private List<GradientStop> _gradientStops = new ArrayList<GradientStop>();
    

    public boolean getUseCustomDirection() { return _useCustomDirection; }
    public boolean setUseCustomDirection(boolean value) { _useCustomDirection = value; return value; }

    
    private double _centerX;
    public double getCenterX()
    { return _centerX; }
    public double setCenterX(double value)
    {
        _centerX = value;
        return value;
    }
    
    private double _centerY;
    public double getCenterY()
    { return _centerY; }
    public double setCenterY(double value)
    {
        _centerY = value;
        return value;
    }
    
    private double _radiusX;
    public double getRadiusX()
    { return _radiusX; }
    public double setRadiusX(double value)
    {
        _radiusX = value;
        return value;
    }
    private double _radiusY;
    public double getRadiusY()
    { return _radiusY; }
    public double setRadiusY(double value)
    {
        _radiusY = value;
        return value;
    }
    
    private boolean _isAbsolute;
    boolean getIsAbsolute() { return _isAbsolute; }
    boolean setIsAbsolute(boolean value)
    {
        _isAbsolute = value;
        return value;
    }
    
    public List<GradientStop> getGradientStops() { return _gradientStops; }
}
