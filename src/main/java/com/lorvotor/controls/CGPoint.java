package com.lorvotor.controls;

/**
 * A point in a two-dimensional coordinate system.
 */
public class CGPoint
{
	public float x;
	public float y;

	public CGPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
