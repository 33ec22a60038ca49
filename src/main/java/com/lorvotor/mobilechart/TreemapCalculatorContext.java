/*
 * Public mutable layout state; copyTo copies remainingArea and bounds but not startIndex,
 * itemCount or area.
 */
package com.lorvotor.mobilechart;

public class TreemapCalculatorContext
{
	public double remainingArea;
	public int startIndex;
	public int itemCount;
	public double area;
	public float x;
	public float y;
	public float w;
	public float h;
	
	public void copyTo(TreemapCalculatorContext p)
	{
		p.remainingArea = this.remainingArea;
		p.x = this.x;
		p.y = this.y;
		p.w = this.w;
		p.h = this.h;
	}
}
