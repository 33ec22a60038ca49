/*
 * Holds one slice's value, label text and layout, colors, percentage and state flags. copyTo
 * copies every field onto another slice. transition blends the value, colors, stroke width and
 * percentage into the target. The constructor clears all flags, zeroes the label position and
 * gives the label a 0 by 0 size. containsPoint here always returns false, so no point hits a slice
 * unless a subclass overrides it.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPSize;
import com.lorvotor.controls.ColorUtility;

public class SliceBase
{
	public double value;
	public String label;
	public String legend;
	public float labelPositionX;
	public float labelPositionY;
	public CPSize labelSize;
	public int index;
	public int fillColor;
	public int strokeColor;
	public float strokeWidth;
	public float percentage;
	public String percentageFormatted;
	public boolean isValid;
	public boolean isVisible;
	public boolean isSelected;
	public boolean isLabelVisible;
	public boolean isOthersSlice;
	public boolean isExploded;

	public boolean containsPoint(SliceChartSnapshot snapshot, float x, float y)
	{
		return false;
	}
	
	public SliceBase()
	{
		this.isValid = false;
		this.isVisible = false;
		this.isSelected = false;
		this.isLabelVisible = false;
		this.isOthersSlice = false;
		this.isExploded = false;
		
		this.labelPositionX = 0;
		this.labelPositionY = 0;
		this.labelSize = new CPSize(0, 0);
	}
	
	public void copyTo(SliceBase obj)
	{		
		obj.value = this.value;
		obj.label = this.label;
		obj.legend = this.legend;
		// This assigns a reference, so afterwards both slices share the same CPSize object rather
		// than holding separate sizes.
		obj.labelSize = this.labelSize;
		
		obj.labelPositionX = this.labelPositionX;
		obj.labelPositionY = this.labelPositionY;
		obj.index = this.index;
		obj.fillColor = this.fillColor;
		obj.strokeColor = this.strokeColor;
		obj.strokeWidth = this.strokeWidth;
		obj.percentage = this.percentage;
		obj.percentageFormatted = this.percentageFormatted;
		
		obj.isValid = this.isValid;
		obj.isVisible = this.isVisible;
		obj.isSelected = this.isSelected;
		obj.isLabelVisible = this.isLabelVisible;
		obj.isOthersSlice = this.isOthersSlice;
		obj.isExploded = this.isExploded;
	}
	
	public void transition(SliceBase obj, double percent)
	{
		// The results are written into obj, not this object. Labels, positions, index and flags
		// keep the target's own values.
		obj.value = CPMathUtility.transitionDouble(this.value, obj.value, percent);
		obj.fillColor = ColorUtility.transitionColor(this.fillColor, obj.fillColor, percent);
		obj.strokeColor = ColorUtility.transitionColor(this.strokeColor, obj.strokeColor, percent);
		obj.strokeWidth = CPMathUtility.transitionNativeNumber(this.strokeWidth, obj.strokeWidth, percent);
		obj.percentage = CPMathUtility.transitionNativeNumber(this.percentage, obj.percentage, percent);
	}
}
