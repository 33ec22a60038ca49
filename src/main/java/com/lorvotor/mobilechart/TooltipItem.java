/*
 * Holds the values for one item under a touch. TooltipAdornment reads seriesType, seriesKey,
 * numberOfStacks, x, y, radius, valueLabel and color from it to build and draw a tooltip row.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;

import java.util.ArrayList;

public class TooltipItem
{
    public CombinedDataItemType seriesType;
    public String seriesKey;
    public int index = -1;
    public int color = -1;
    public double radius = 0;
    public double y = 0;
    public double x = 0;
    public double value = 0;
    public long date = 0;
    public float outerExtent = 0;
    public float innerExtent = 0;
    public float endAngle = 0;
    public float startAngle = 0;
    public String valueLabel;
    public String legendText;
    public String percentage;
    public String valueFormatted;
    public int numberOfStacks = 0;
    public CPRect bounds;
    public CPPoint point;
    public ArrayList propertyNames;
}
