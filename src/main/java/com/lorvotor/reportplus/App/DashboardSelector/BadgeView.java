/*
 * Builds a badge from two children: a HalfView tinted with the badge color that spans the whole
 * view, and a PathIcon tinted with the icon color placed near the top of the right half. All
 * sizing happens in onMeasure, which hands each child its position and size through measureView.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorvotor.reportplus.UI.Controls.HalfView;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

@SuppressLint("ViewConstructor")
public class BadgeView extends ImprovedViewGroup
{
    HalfView _halfView;
    PathIcon _icon;

    @SuppressLint("ViewConstructor")
    public BadgeView(Context context, String icon, int iconColor, int badgeColor)
    {
        super(context);

        _halfView = new HalfView(context);
        _halfView.color = badgeColor;
        this.addView(_halfView);

        _icon = new PathIcon(context);
        _icon.setIconKey(icon);
        _icon.color = iconColor;
        this.addView(_icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        measureView(_halfView, 0, 0, width, height);

        // The icon is a square one third of the shorter side, shifted right of centre by a quarter
        // of its size and down by half of it; for a 90x60 badge minSize is 20 and the icon sits at
        // (50, 10).
        int minSize = Math.min(width,height) / 3;
        measureView(_icon, width / 2 + minSize / 4, minSize / 2, minSize, minSize);
    }
}
