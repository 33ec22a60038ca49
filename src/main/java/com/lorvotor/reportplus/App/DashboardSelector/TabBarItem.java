/*
 * Draws a single tab as a filled rectangle with its text centered on it, swapping two theme colors
 * between fill and text when selected. TabBarView sets its index, action and textSize and toggles
 * selection through setSelected.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;

public class TabBarItem extends View {
    public Runnable action;
    public float textSize;

    boolean _selected;
    String _text;
    public int index;

    public TabBarItem(Context context, String text) {
        super(context);
        this._text = text;
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setTag(_text);
    }

    /**
     * Only this class's own flag is set, not View's selected state, so getSelected rather than
     * isSelected reports it; invalidate makes draw repaint with the swapped colors.
     */
    @Override
    public void setSelected(boolean value)
    {
        _selected = value;
        this.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(_selected ?
                AppThemeHelper.currentTheme().activeColor() :
                AppThemeHelper.currentTheme().secondaryItemColor());
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        if (_text != null)
        {

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textSize);
            textPaint.setColor(!_selected ?
                    AppThemeHelper.currentTheme().activeColor() :
                    AppThemeHelper.currentTheme().secondaryItemColor());
            textPaint.setTypeface(AppThemeHelper.currentTheme().defaultFontName());

            // This local holds the measured text width and hides the textSize field, which is
            // still read below as this.textSize for the baseline offset. With height 40 and a font
            // size of 14, the baseline is at 20 + 3.5 = 23.5.
            float textSize = textPaint.measureText(_text);

            canvas.drawText(_text, width / 2 - textSize / 2, height / 2 + this.textSize / 4, textPaint);
        }

    }

    public boolean getSelected() {
        return _selected;
    }

}
