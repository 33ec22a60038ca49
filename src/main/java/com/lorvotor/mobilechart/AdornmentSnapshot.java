/*
 * Carries the per-render state for adornments as public fields, covering tooltip, crosshairs and
 * highlight settings. It also links to the chart snapshot whose adornment bounds AdornmentBase
 * uses as the drawing area.
 */
package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.CPPoint;

import java.util.ArrayList;

public class AdornmentSnapshot extends SnapshotBase
{
    public AdornmentSnapshot(boolean setDefaults)
	{
		 super(setDefaults);
	}
	/**
	 * Must be set before rendering, because AdornmentBase reads validity and bounds from this
	 * snapshot rather than from the adornment snapshot itself.
	 */
	public SnapshotBase chartSnapshot;
    
    // tool tips
    public CPPoint touchPoint;
    public CPPoint tooltipPinPoint;
    public int tooltipBackground;
    public int tooltipBorderColor;
    public int tooltipLabelColor;
	public Typeface tooltipFontName;

	public float tooltipFontSize;

	public float tooltipBorderThickness;
    
    public int dataPointIndex;
    public String categoryLabel;
    public TooltipPinLocation tooltipPinLocation;
    
    public ArrayList tooltipItems;
 
	public CrosshairsVisibility crosshairsVisibility;
    public int crosshairsColor;
    public int crosshairsThickness;
    
    public HighlightMode highlightMode;
    public float highlightStrokeWidth;
    public int highlightFillColor;
    public int highlightStrokeColor;
    
	public float valueInterval;
    
}
