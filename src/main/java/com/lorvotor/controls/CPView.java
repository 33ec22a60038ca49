/*
 * A view whose background is a GradientDrawable, so background color, corner radius and border are
 * applied to that drawable instead of replacing the background. The border is applied only once
 * both its width and its color have been set to values other than -1.
 */
package com.lorvotor.controls;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;

public class CPView extends CPViewBase {

    GradientDrawable _bgv;
    int _borderColor;
    int _borderWidth;

    public CPView() {
        super();
    }

    public void setup() {
        super.setup();
        _borderColor = -1;
        _borderWidth = -1;

        _bgv = new GradientDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // setBackground exists from API 16 on, so older versions create the drawable without
            // attaching it.
            setBackground(_bgv);
        }
    }

    public void setClipToBounds(boolean clip) {
        super.setClipToBounds(clip);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, children are also clipped to the outline of the background,
            // including its rounded corners.
            setClipToOutline(clip);
        }
    }

    public void setBackgroundColor(@ColorInt int color) {
        _bgv.setColor(color);
    }

    public int getBorderWidth() {
        return _borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        _borderWidth = borderWidth;
        updateStroke();
    }

    public void setBorderColor(int borderColor) {
        _borderColor = borderColor;
        updateStroke();
    }

    private void updateStroke() {
        if (_borderColor != -1 && _borderWidth != -1) {
            _bgv.setStroke(_borderWidth, _borderColor);
        }
    }

    public void setCornerRadius(double cornerRadius) {
        _bgv.setCornerRadius((float) cornerRadius);
    }
}
