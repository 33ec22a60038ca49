/*
 * Section header cell for the dashboard selector grid: a themed label inset from the left by the
 * grid's column spacing. Font and colours come from the current theme, and the text size scales
 * with the measured height.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.lorvotor.controls.Grid.IGGridViewSectionHeaderCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class DashboardSelectorSectionCell extends IGGridViewSectionHeaderCell {
    int _columnSpacing = 0;

    public DashboardSelectorSectionCell(Context context, String identifier, int columnSpacing) {
        super(context, identifier);

        _columnSpacing = columnSpacing;

        this.textLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        this.textLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());

        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Reapplied on every measure, replacing the transparent background set by the constructor
        // with the current theme's colour.
        this.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Converts the pixel height to density units and uses 45% of it, so a 40-unit header gets
        // text size 18.
        this.textLabel.setTextSize(height / StyleSettingsHelper.helper.density * .45f);

        // The label starts at the column spacing and is narrowed by the same amount.
        measureView(textLabel, _columnSpacing, 0, width - _columnSpacing, height);
    }
}
