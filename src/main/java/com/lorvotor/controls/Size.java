package com.lorvotor.controls;

/**
 * Mutable pair of double width and height; the constructor sets both through the setters, which
 * return the stored value.
 */
class Size
{
	private double _width;
	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}

	public Size(double width, double height)
	{
		setWidth(width);
		setHeight(height);
	}
}
