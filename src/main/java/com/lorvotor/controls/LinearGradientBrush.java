package com.lorvotor.controls;

/**
 * A gradient along a line. Without a custom direction it runs from top to bottom.
 */
class LinearGradientBrush extends Brush
{
	public boolean useCustomDirection;
	public boolean isAbsolute;
	public double startX;
	public double startY;
	public double endX;
	public double endY = 1;
	public GradientStop[] gradientStops = new GradientStop[0];

	public LinearGradientBrush()
	{
		isGradient = true;
	}
}
