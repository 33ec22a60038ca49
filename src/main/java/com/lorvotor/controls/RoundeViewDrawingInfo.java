/*
 * Holds the values that RoundedView.draw reads to paint one frame.
 */
package com.lorvotor.controls;

public class RoundeViewDrawingInfo
{
	public float cornerRadius;
	public int backgroundColor;
	public int highlightColor;
	public double highlightPercent;
	public boolean highlightShowing;
	public int disabledColor;
	public boolean isDisabled;
	public int borderColor;
	public int borderWidth;
}
