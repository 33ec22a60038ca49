/*
 * Turns each data column into a series of a category chart, drawn as area, line, step, spline or
 * column according to the chart type. For the stacked-area and stacked-column types, the first
 * column becomes a normal series and every later one is stacked onto it. That sets _isStacked, so
 * axis titles are then skipped until resetChart clears the flag. When a trend line type is set,
 * each series also gets a trend line in a darker shade of its own color.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.CategoryChart;
import com.lorvotor.mobilechart.CategoryChartBase;
import com.lorvotor.mobilechart.CategoryDataItemType;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.YAxisLocation;
import com.lorvotor.reportplus.DashboardModel.DashboardTrendlineType;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;

import java.util.ArrayList;

public class NewCategoryChartVisualization extends NewCategoryChartBaseVisualization {

    private boolean _isStacked = false;

    public NewCategoryChartVisualization(final Context context, final RPMChartType chartType) {
        super(context, chartType);
    }

    public ChartBase resolveChart() {
        return new CategoryChart();
    }
    void setSeriesData(final ArrayList data, final SolidColorBrush brush, final String title, final String key) {

        // Stacking needs an existing series, so even for a stacked type the first column takes the
        // else branch and is added on its own.
        final boolean isStacked = this._type == RPMChartType.RPMChartTypeStackedArea || this._type == RPMChartType.RPMChartTypeStackedColumn;
        if(isStacked && _chart.getSeriesCount() > 0) {
            this._isStacked = true;
            ((CategoryChart)_chart).setStack100ModeEnabled(ChartUtility.usePercentAxis(this.getSettings().isPercentageDistributed, this._type));
            ((CategoryChart) this._chart).addStackTo(this._chart.getSeriesKeyAt(0), data, "value", brush.getColor(), title, key);
        } else{
            // Any type not listed below, stacked column included, keeps COLUMN; stacked area draws
            // its base series as AREA.
            CategoryDataItemType chartType = CategoryDataItemType.COLUMN;
            switch (this._type) {
                case RPMChartTypeArea:
                case RPMChartTypeStackedArea:
                    chartType = CategoryDataItemType.AREA;
                    break;
                case RPMChartTypeStepLine:
                    chartType = CategoryDataItemType.STEP_LINE;
                    break;
                case RPMChartTypeStepArea:
                    chartType = CategoryDataItemType.STEP_AREA;
                    break;
                case RPMChartTypeLine:
                    chartType = CategoryDataItemType.LINE;
                    break;
                case RPMChartTypeSpline:
                    chartType = CategoryDataItemType.SPLINE;
                    break;
                case RPMChartTypeSplineArea:
                    chartType = CategoryDataItemType.SPLINE_AREA;
                    break;

            }
            ((CategoryChart)this._chart).setStack100ModeEnabled(false);
            ((CategoryChart) this._chart).addSeries(data, "value", "label", chartType, brush.getColor(), YAxisLocation.LEFT, title, key);
        }
    }

    void setSeriesTrendLine(final String key, final SolidColorBrush brush) {
        final DashboardTrendlineType trendType = this.getSettings().trendlineType;
        // A null or NONE trend type adds no trend line.
        if (trendType != null && trendType != DashboardTrendlineType.NONE) {
            ((CategoryChartBase)this._chart).addTrendline(key, ChartUtility.translateTrendType(trendType),((SolidColorBrush)ChartUtility.darkenBrush(brush)).getColor());
        }
    }



    public void setAxisLabels() {
        // Once any series has been stacked, the superclass chain sets no axis titles.
        if (!this._isStacked) {
            super.setAxisLabels();
        }
    }

    @Override
    public void resetChart() {
        super.resetChart();
        this._isStacked =false;
    }
}
