/*
 * Holds what a gauge layer draws from: range, value, colors, number formatting and shape, with
 * defaults filled in when the constructor asks for them. invalidate copies the canvas size and
 * then repairs the range. copyTo and transition move state into another RPGaugeSnapshot, and
 * transition recomputes only the range, value and colors.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.ColorUtility;

public class RPGaugeSnapshot extends SnapshotBase {
	
	public double min;
	public double max;
	public double value;
	public int valueColor;
	public int nonValueColor;
	public int textColor;
	
	public int valueFormatFractionDigits;
	public FormatSettingsNegativeNumberMode valueFormatNegativeMode;
	public boolean valueFormatUseMKFormatting;
	public FormatSettingsNumberType valueFormatType;
	public boolean valueFormattingShowGroupingSeparator;
	public String valueFormatCurrencySymbol;
	
	public GaugeShape shape;

	/**
	 * With setDefaults false, the fields declared here keep Java's zero, false or null defaults.
	 */
	public RPGaugeSnapshot(boolean setDefaults)
	{
		super(setDefaults);
		if (setDefaults)
		{			
			min = 0.0;
			max = 100.0;
			value = 0;
			valueColor = ColorUtility.createColor(255, 255, 0, 0);
			nonValueColor = ColorUtility.createColor(255, 65, 65, 65);
			textColor = ColorUtility.createColor(255, 0, 0, 0);
			fontName = NativeUtility.utility().getDefaultFont();
			valueFormatFractionDigits = 2;
			valueFormatNegativeMode = FormatSettingsNegativeNumberMode.PARENS;
			valueFormatUseMKFormatting = true;
			valueFormatType = FormatSettingsNumberType.NUMBER;
			valueFormattingShowGroupingSeparator = true;
			valueFormatCurrencySymbol = "$";
			shape = GaugeShape.NONE;
		}
	}
	
	@Override
	public boolean isValid()
	{
		return true;
	}
	
	@Override
	public void invalidate()
	{
		calculateSizeInfo();
		resolveRange();
	}
	
	public void calculateSizeInfo()
	{
		canvasFrameHeight = size.height;
		canvasFrameWidth = size.width;
	}
	
	public void resolveRange()
	{
		min = Double.isNaN(min) ? 0 : min;
		max = Double.isNaN(max) ? 100 : max;
		
		// Equal bounds are widened to include zero. 0 and 0 become 0 to 100. 5 and 5 become 0 to
		// 5, because max stays once min is no longer below 0. -5 and -5 become -5 to 0. Either way
		// max - min is no longer zero for the layer's percent calculation.
		if (min == max)
		{
			if (min == 0) { min = 0; max = 100; }
			else
			{				
				min = max > 0 ? 0 : min;
				max = min < 0 ? 0 : max;
			}				
		}
	}
	
	@Override
	public void copyTo(SnapshotBase newSnapshot)
	{
		super.copyTo(newSnapshot);
		
		RPGaugeSnapshot snapshot = (RPGaugeSnapshot)newSnapshot;
		snapshot.min = this.min;
		snapshot.max = this.max;
		snapshot.value = this.value;
		snapshot.valueColor = this.valueColor;
		snapshot.nonValueColor = this.nonValueColor;
		snapshot.textColor = this.textColor;
		snapshot.fontName = this.fontName;
		snapshot.valueFormatType = this.valueFormatType;
		snapshot.valueFormatFractionDigits = this.valueFormatFractionDigits;
		snapshot.valueFormatNegativeMode = this.valueFormatNegativeMode;
		snapshot.valueFormatUseMKFormatting = this.valueFormatUseMKFormatting;
		snapshot.valueFormatCurrencySymbol = this.valueFormatCurrencySymbol;
		snapshot.valueFormattingShowGroupingSeparator = this.valueFormattingShowGroupingSeparator;
		snapshot.shape = this.shape;
		
	}
	
	@Override
	public void transition(SnapshotBase genericSnapshot, double percent)
	{
		super.transition(genericSnapshot, percent);
		
		RPGaugeSnapshot newSnapshot = (RPGaugeSnapshot)genericSnapshot;
		// Results are written into the target, replacing its min, max, value and colors with
		// values computed from this snapshot's and the target's values by percent; the target
		// keeps its own format settings and shape.
		newSnapshot.min = CPMathUtility.transitionDouble(min, newSnapshot.min, percent);
		newSnapshot.max = CPMathUtility.transitionDouble(max, newSnapshot.max, percent);
		newSnapshot.value = CPMathUtility.transitionDouble(value, newSnapshot.value, percent);
		
		newSnapshot.valueColor = ColorUtility.transitionColor(valueColor, newSnapshot.valueColor, percent);
		newSnapshot.nonValueColor = ColorUtility.transitionColor(nonValueColor, newSnapshot.nonValueColor, percent);
		newSnapshot.textColor = ColorUtility.transitionColor(textColor, newSnapshot.textColor, percent);
	}
}
