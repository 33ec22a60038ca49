/*
 * Draws category data as a line series on a radial chart, with an optional trendline. These
 * overrides receive the series data, brush, title and series name and hand them to the chart's
 * addSeries and addTrendline.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.CategoryDataItemType;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.RadialChart;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardTrendlineType;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;

import java.util.ArrayList;

public class NewRadialLinesVisualization extends NewRadialBaseVisualization {

    public NewRadialLinesVisualization(Context context, RPMChartType type) {

        super(context, type);
    }

    @Override
    public ChartBase resolveChart() {
        return new RadialChart();
    }

    @Override
    void setSeriesData(ArrayList data, SolidColorBrush brush, String title, String seriesName) {
        ((RadialChart)_chart).addSeries(data, "value", "label", CategoryDataItemType.LINE, brush.getColor(), brush.getColor(), title, seriesName);
    }

    @Override
    void setSeriesTrendLine(String seriesName, SolidColorBrush grayBrush) {

        ChartVisualizationSettings settings = getSettings();
        DashboardTrendlineType trendType = settings.trendlineType;

        // A trendline is added only when a type is set and is not NONE. It is attached to the
        // series by name and drawn in a darkened shade of the gray brush.
        if (trendType != null && trendType != DashboardTrendlineType.NONE) {
            ((RadialChart)_chart).addTrendline(seriesName, ChartUtility.translateTrendType(trendType), ((SolidColorBrush)ChartUtility.darkenBrush(grayBrush)).getColor());
        }

    }
}
