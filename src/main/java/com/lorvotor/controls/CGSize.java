package com.lorvotor.controls;

/**
 * A width and height pair.
 */
public class CGSize
{
	public float width;
	public float height;

	public CGSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
}
