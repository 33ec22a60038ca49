/*
 * Lays out a footer strip holding an optional icon followed by a one-line label, centred together
 * horizontally, with the text size derived from the strip's height. setTextAndIcon stores the text
 * and decides whether an icon is shown; onMeasure sizes the label, derives the icon size from it
 * and positions both.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.widget.TextView;

import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class OverflowFooterView extends IGViewGroup {

    public OverflowFooterView(Context context) {
        super(context);

        this.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());
        _label = new TextView(this.getContext());
        _label.setTextColor(AppThemeHelper.currentTheme().activeColor());
        _label.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        _label.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());
        _label.setSingleLine(true);
        this.addView(_label);

        _icon = new PathIcon(this.getContext());
        _icon.color = AppThemeHelper.currentTheme().activeColor();
        this.addView(_icon);
    }

    // Private

    private TextView _label;
    private PathIcon _icon;
    private boolean _hasIcon = false;

    //Public

    public void setTextAndIcon(String text, String iconPath){
        // A null or empty icon key hides the icon by giving it zero size in onMeasure; the icon
        // view stays a child.
        _hasIcon = iconPath != null && !iconPath.isEmpty();
        _label.setText(text);

        if(_hasIcon){
            _icon.setIconKey(iconPath);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        super.onMeasure(widthSpec, heightSpec);

        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);

        // Get label size
        // This assumes that footer measuring happends after tile heiht calculation
        float textSize = (height * 0.35f) / StyleSettingsHelper.helper.density;
        _label.setTextSize(textSize);
        _label.forceLayout();
        // A measure spec of 0 is UNSPECIFIED, so the label reports the natural size of its text at
        // the new font size.
        _label.measure(0, 0);

        // Get icon size
        int iconSize = Math.min(_label.getMeasuredHeight(), _label.getMeasuredWidth());
        // The icon is 80% of the label's smaller side.
        iconSize = _hasIcon ? (int)(iconSize * 0.8) : 0;

        // Get sparator size
        int separatorSize = _hasIcon ? (int)(5 * StyleSettingsHelper.helper.density) : 0;

        // Get total footer contents width
        int labelLeftAlignment = _label.getMeasuredWidth() + iconSize + separatorSize;

        // Get footer contents offset
        int footerCenterOffset = (width - labelLeftAlignment) / 2;
        // Icon and label are each centred vertically by their own height, and the label is given
        // the full footer height below its top.
        int footerTopOffset = (height - iconSize) / 2;
        int footerBottomOffset = (height - _label.getMeasuredHeight()) / 2;

        // Measure icon and text
        measureView(_icon, footerCenterOffset, footerTopOffset, iconSize, iconSize);
        measureView(_label, footerCenterOffset + iconSize + separatorSize, footerBottomOffset, _label.getMeasuredWidth(), height);
    }
}
