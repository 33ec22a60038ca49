package com.lorvotor.controls;

/**
 * A gradient out from a centre. Without a custom direction it fills the bounds from their middle.
 */
class RadialGradientBrush extends Brush
{
	public boolean useCustomDirection;
	public boolean isAbsolute;
	public double centerX = 0.5;
	public double centerY = 0.5;
	public double radiusX = 0.5;
	public double radiusY = 0.5;
	public GradientStop[] gradientStops = new GradientStop[0];

	public RadialGradientBrush()
	{
		isGradient = true;
		isRadialGradient = true;
	}
}
