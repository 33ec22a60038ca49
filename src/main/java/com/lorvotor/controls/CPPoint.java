package com.lorvotor.controls;

/**
 * Represents an x,y pair.
 */
public class CPPoint
{
	public float x;
	public float y;
	/**
	 * Stores the given coordinates as they are, without rounding or checks.
	 */
	public CPPoint(float originX, float originY)
	{
		x = originX;
		y = originY;
	}
}
