package com.lorvotor.controls;

/**
 * A gradient along a line, from a start point to an end point when it has a custom direction.
 */
class LinearGradientBrush extends Brush
{
	public boolean useCustomDirection;
	public boolean isAbsolute;
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	public GradientStop[] gradientStops;

	public LinearGradientBrush()
	{
		isGradient = true;
	}
}
