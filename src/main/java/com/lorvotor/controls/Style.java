package com.lorvotor.controls;

/**
 * Drawing attributes of a shape. Fill and stroke start null, thickness and opacity start at 1.
 */
class Style
{
	private Brush _fill = null;
	public Brush setFill(Brush value)
	{
		_fill = value;
		return value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	private Brush _stroke = null;
	public Brush setStroke(Brush value)
	{
		_stroke = value;
		return value;
	}
	public Brush getStroke()
	{
		return _stroke;
	}

	private double _strokeThickness = 1;
	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private double _opacity = 1;
	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}
	public double getOpacity()
	{
		return _opacity;
	}
}
