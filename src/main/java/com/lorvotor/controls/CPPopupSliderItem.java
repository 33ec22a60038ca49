/*
 * Slider entry for list popups: it holds a range, current value, step and optional end icons, and
 * passes its tag and action to the base. createNewCell supplies CPPopupSliderViewCell, which reads
 * these public fields.
 */
package com.lorvotor.controls;

public class CPPopupSliderItem extends CPPopupListItemBase
{
    public double minValue;
    public double maxValue;
    public double itemValue;
    public double stepInterval;

    public PathIcon maxIcon;
    public PathIcon minIcon;

    public CPPopupSliderItem(double min, double max, double value, double step, Object itemTag, PathIcon maxValIcon, PathIcon minValIcon, CancellableObjectBlock actionItem)
    {
        super(itemTag, actionItem);
        minValue = min;
        maxValue = max;
        itemValue = value;
        stepInterval = step;

        this.maxIcon = maxValIcon;
        this.minIcon = minValIcon;
    }


    public CPPopupListViewCellBase createNewCell(String identifier)
    {
        return new CPPopupSliderViewCell(identifier);
    }

    public void calculateSizeToFit(CPLabel measureLabel)
    {
        // Fixed height of densify(60). When maxIcon is set, two icon slots as wide as the row is
        // tall are added. At a scale of 1 that gives 60 tall and 150 + 120 = 270 wide.
        calculatedHeight = NativeUIUtility.utility().densify(60);
        int iconsize = 0;
        if (this.maxIcon != null)
        {
            iconsize = calculatedHeight;
        }

        calculatedWidth = NativeUIUtility.utility().densify(150) + iconsize * 2;
    }

}
