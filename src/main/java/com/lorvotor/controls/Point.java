package com.lorvotor.controls;

/**
 * An x,y pair in double precision; setters return the value they store.
 */
class Point
{
	private double _x;
	private double _y;

	public double setX(double value)
	{
		_x = value;
		return value;
	}
	public double getX()
	{
		return _x;
	}

	public double setY(double value)
	{
		_y = value;
		return value;
	}
	public double getY()
	{
		return _y;
	}
}
