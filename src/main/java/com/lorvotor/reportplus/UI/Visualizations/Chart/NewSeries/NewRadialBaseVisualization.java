/*
 * Shared base for radial and polar visualizations: after the category base applies the theme, the
 * major axis line thickness is set to 2 for every subclass.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

public class NewRadialBaseVisualization extends NewCategoryChartBaseVisualization {
    public NewRadialBaseVisualization(Context context, RPMChartType type) {
        super(context, type);
    }

    @Override
    public void applyTheme(DashboardTheme theme) {
        super.applyTheme(theme);

        _chart.setMajorAxisLineThickness(2);
    }
}
