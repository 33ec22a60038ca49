/*
 * View group that holds a single PathIcon child and lays it out as a square sized to a fraction of
 * the button's smaller side. The setters pass colour, icon key and colour mode straight to the
 * icon. setIconPercentageOfButton only changes the stored fraction, so the new size shows after
 * the next measure pass.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;

public class PathButton extends ImprovedViewGroup {
    PathIcon _icon = new PathIcon(getContext());

    /**
     * Fraction of the smaller side that the icon occupies.
     */
    double _iconPercentage = 0.60f;

    public PathButton(Context context) {
        super(context);

        addView(_icon);
    }

    public void setIconColor(int iconColor) {
        _icon.color = iconColor;
    }

    public void setIconKey(String key) {
        _icon.setIconKey(key);
    }

    public void setUseIconColors(boolean value) {
        _icon.useIconColors = value;
    }

    public void setIconPercentageOfButton(double value) {
        _iconPercentage = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int smallestSide = Math.min(width, height);
        // For a 100x80 button with the default 0.60, the icon side is (int)(80*0.6)=48, and the
        // values passed for position are 50-24=26 and 40-24=16.
        int buttonSize = (int)(smallestSide * _iconPercentage);

        measureView(_icon, width/2 - buttonSize/2, height/2 - buttonSize/2, buttonSize, buttonSize);
    }
}
