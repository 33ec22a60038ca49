package com.lorvotor.mobilechart;

/**
 * Layout information of a chart item.
**/
public class ItemLayoutInfo {
	/**
	 * Gets or sets a value which indicates the height of the item.
	**/
	public float boundsHeight;
	/**
	 * Gets or sets a value which indicates the width of the item.
	**/
	public float boundsWidth;
	/**
	 * Gets or sets a value which indicates the X-coordinate of the item bounds.
	**/
	public float boundsX;
	/**
	 * Gets or sets a value which indicates the Y-coordinate of the item bounds.
	**/
	public float boundsY;
	/**
	 * Gets or sets a value which indicates the end angle of the item.
	**/
	public float endAngle;
	/**
	 * Gets or set a value which indicates the end extent of the item.
	**/
	public float endExtent;
	/**
	 * Gets or sets a value which indicates the start angle of the item.
	**/
	public float startAngle;
	/**
	 * Gets or sets a value which indicates the start extent of the item.
	**/
	public float startExtent;
	/**
	 * Gets or sets a value which indicates the numeric value of the item.
	**/
	public double value;
	/**
	 * Gets or sets a value which indicates whether the value of the item is negative.
	**/
	public boolean valueIsNegative;
	/**
	 * Gets or sets a value which indicates the X-coordinate of the item value location.
	**/
	public float valueLocationX;
	/**
	 * Gets or sets a value which indicates the Y-coordinate of the item value location.
	**/
	public float valueLocationY;
	/**
	 * New instances start valid. All other fields start at Java defaults: zero and false.
	 */
	public boolean isValid;

	public ItemLayoutInfo() {
		isValid = true;
	}
	
}
