/*
 * Callback whose invoke receives a point's index and the total number of points.
 */
package com.lorvotor.controls;

public abstract class PointExecutionBlock
{
	 public abstract void invoke(int index, int totalPoints);
}
