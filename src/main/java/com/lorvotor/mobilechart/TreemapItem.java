/*
 * Result record for one hit tile: index, value, label, bounds, color, depth.
 */
package com.lorvotor.mobilechart;

public class TreemapItem
{
	public int index;
	public double value;
	public String label;
	
	public float x;
	public float y;
	public float w;
	public float h;
	
	public int color;
	
	public int depth;
}
