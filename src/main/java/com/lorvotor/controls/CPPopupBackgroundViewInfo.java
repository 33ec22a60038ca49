package com.lorvotor.controls;

/**
 * Immutable-by-convention snapshot of CPPopupBackgroundView's drawing fields, handed to its draw.
 */
public class CPPopupBackgroundViewInfo
{
	public int borderColor;
	public int backgroundColor;
	public int borderWidth;
	public CPPopupPosition popupLocation;
	public double arrowPosition;
	public double arrowSize;
}
