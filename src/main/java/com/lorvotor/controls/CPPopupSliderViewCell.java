/*
 * Cell that shows a slider between a half-size min icon and a full-size max icon. proccessItem
 * copies the item's doubles into the slider as floats and connects the item's action to the
 * slider. sizeChanged reserves icon space on both sides only when the min icon view has an icon.
 */
package com.lorvotor.controls;

public class CPPopupSliderViewCell extends CPPopupListViewCellBase
{
      PathIconView _maxIconView ;
      PathIconView _minIconView ;

      CPSlider _slider = new CPSlider(false);

    public CPPopupSliderViewCell(String identifier)
    {
        super(identifier);
        addView(_slider);
        _maxIconView = new PathIconView();
        _maxIconView.outlineOnly = false;
        _minIconView = new PathIconView();
        _minIconView.outlineOnly = false;
        addView(_maxIconView);
        addView(_minIconView);
    }

    @Override
    protected void proccessItem(CPPopupListItemBase item)
    {
        super.proccessItem(item);
        CPPopupSliderItem listItem = (CPPopupSliderItem)item;

        _slider.minValue = (float)listItem.minValue;
        _slider.maxValue = (float)listItem.maxValue;
        _slider.value = (float)listItem.itemValue;
        _slider.step = (float)listItem.stepInterval;

        _maxIconView.setIcon(listItem.maxIcon);
        _minIconView.setIcon(listItem.minIcon);

        // Slider changes go straight to the item's action; the cell keeps no copy of the value.
        _slider.valueChanged = item.action;
    }

    @Override
    public void sizeChanged(int w, int h)
    {
        super.sizeChanged(w, h);

        int iconSize = 0;
        int padding = 0;

        // Example with h 60: iconSize 45, padding 7, smaller icon 22. The min icon sits at x 18, y
        // 19, and the max icon at w - 52. The slider starts at x 59 with width w - 118.
        if (_minIconView.hasIcon)
        {
            iconSize = (int)(h * 0.75);
            padding = (h - iconSize) / 2;

            int smallerIconSize = iconSize / 2;

            measureView(_minIconView,padding + smallerIconSize/2 , h/2 - (smallerIconSize/2), smallerIconSize, smallerIconSize);
            measureView(_maxIconView, w - padding - iconSize , h/2 - iconSize/2, iconSize, iconSize);
        }

        // Each side reserves the full iconSize slot even though the min icon is drawn at half
        // size. With no icon, both values are 0 and the slider spans the whole cell.
        measureView(_slider, iconSize + padding*2, 0, w - ((iconSize*2) + padding*4), h);
    }

    protected boolean  handlesUIInteraction()
    {
        return false;
    }
}
