/*
 * Picker showing the selected icon on the left and a drop-down arrow button filling the rest, with
 * an optional themed border. Clicks go to the arrow button, and setSelectedIcon swaps the icon
 * shown.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathButton;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class DropDownPicker extends ImprovedViewGroup {

    PathIcon _selected;
    PathButton _dropDown;

    public DropDownPicker(Context context, String defaultIcon, boolean hasBorder){
        super(context);

        _selected = new PathIcon(context);
        _selected.color = AppThemeHelper.currentTheme().itemTitleColor();
        _selected.setIconKey(defaultIcon);
        addView(_selected);

        _dropDown = new PathButton(context);
        _dropDown.setIconKey("DropDownArrow");
        _dropDown.setIconColor(AppThemeHelper.currentTheme().itemTitleColor());
        addView(_dropDown);

        if (hasBorder) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(AppThemeHelper.currentTheme().mainBackgroundColor());
            border.setStroke(2, AppThemeHelper.currentTheme().itemTitleColor());
            // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16){
                this.setBackgroundDrawable(border);
            } else {
                this.setBackground(border);
            }
        }
    }

    public void setSelectedIcon(String iconKey){
        _selected.setIconKey(iconKey);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on the arrow button, so only taps in the button's area reach it.
        _dropDown.setOnClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int padding = (int) (10 * StyleSettingsHelper.helper.density);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int halfway = (width/3) * 2;
        // The icon is square and limited by both two thirds of the width and the height, each less
        // two paddings. Example at density 1, 300 x 60: padding 10, two thirds 200, icon min(180,
        // 40) = 40 at (10, 10). The button then spans x 50 to 300 at full height.
        int iconSize = Math.min(halfway - (padding * 2), height - (padding * 2));
        measureView(_selected, padding, padding, iconSize, iconSize);

        measureView(_dropDown, iconSize + padding, 0, width - iconSize - padding, height);
    }

}
