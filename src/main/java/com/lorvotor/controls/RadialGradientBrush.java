package com.lorvotor.controls;

/**
 * A gradient out from a centre, with its radii, when it has a custom direction.
 */
class RadialGradientBrush extends Brush
{
	public boolean useCustomDirection;
	public boolean isAbsolute;
	public double centerX;
	public double centerY;
	public double radiusX;
	public double radiusY;
	public GradientStop[] gradientStops;

	public RadialGradientBrush()
	{
		isGradient = true;
		isRadialGradient = true;
	}
}
