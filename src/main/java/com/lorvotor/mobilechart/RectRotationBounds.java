/*
 * Holds six public floats: min and max for x and y, plus width and height.
 */
package com.lorvotor.mobilechart;

public class RectRotationBounds {

	public float height;
    public float maxX;
    public float maxY;
    public float minX;
    public float minY;
    public float width;
}
