/*
 * Shared base for category charts. applyTheme copies axis limits and logarithmic flags from the
 * settings onto a CategoryChart, and processColumn turns one data column into a series.
 * processColumn finds the column's value range, builds the point list through buildChartData and
 * picks a title, a key and a cycling color. It then calls the setSeriesData and setSeriesTrendLine
 * hooks, which do nothing here and are filled in by subclasses. setAxisLabels and resetChart keep
 * the axis titles in step with the number of series.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.CategoryChart;
import com.lorvotor.mobilechart.CategoryChartBase;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartBaseVisualization;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryChartBaseVisualization extends NewChartBaseVisualization {

    public NewCategoryChartBaseVisualization(final Context context, final RPMChartType chartType) {
        super(context, chartType);
    }

    @Override
    public void applyTheme(final DashboardTheme theme) {
        super.applyTheme(theme);
        // Chart kinds that are not a CategoryChart skip every axis setting here.
        if (this._chart instanceof CategoryChart) {
            final ChartVisualizationSettings settings = getSettings();
            if (settings.leftAxisMaxValue != null) {
                ((CategoryChart)_chart).setLeftAxisMax(settings.leftAxisMaxValue.floatValue());
            }
            // A stored minimum of 0 is skipped, leaving the chart's own minimum; the right axis is
            // handled the same way below.
            if (settings.leftAxisMinValue != null && settings.leftAxisMinValue.floatValue() != 0) {
                ((CategoryChart)_chart).setLeftAxisMin(settings.leftAxisMinValue.floatValue());
            }
            ((CategoryChart)_chart).setYAxisLeftIsLogarithmic(settings.leftAxisLogarithmic);
            if (settings.rightAxisMaxValue != null) {
                ((CategoryChart)_chart).setRightAxisMax(settings.rightAxisMaxValue.floatValue());
            }
            if (settings.rightAxisMinValue != null && settings.rightAxisMinValue.floatValue() != 0) {
                ((CategoryChart)_chart).setRightAxisMin(settings.rightAxisMinValue.floatValue());
            }
            ((CategoryChart)_chart).setYAxisRightIsLogarithmic(settings.rightAxisLogarithmic);
        }
    }


    @Override
    public List buildChartData(final ITabularData tabularData, final int valueColumn, final MinMaxRange range) {
        final ArrayList data = (ArrayList) ChartUtility.buildNewCategoryChartData(tabularData, valueColumn, labelColumn, range, false, this.getItem());
        // Records the point count in the shared settings, so each call overwrites the value left
        // by the previous column.
        this.getSettings().numberOfPoints = data.size();
        return data;
    }

    public void processColumn(final int colIndex, final String key, final int index) {
        final ITabularData data = getData();
        // The last argument tells the range search whether the table's final row is a total row.
        final MinMaxRange minMaxRange = DataManagerHelper.findMinMax(data, colIndex, data.getRowAt(data.getRowCount() - 1).isTotalRow());
        final ArrayList chartData = (ArrayList) this.buildChartData(data, colIndex, minMaxRange);
        final String title = DataManagerHelper.resolveColumnLabel(data, colIndex);
        // Falls back to the display label as the series key when the column has no name.
        final String seriesKey = (DataManagerHelper.resolveColumnName(data, colIndex) != null) ? DataManagerHelper.resolveColumnName(data, colIndex) : title;
        final ArrayList<Integer> colorsArray = getColorsArrayWithSettings();
        // Colors cycle through the palette by series index: with five colors, index 7 takes color
        // 2.
        final SolidColorBrush brush = new SolidColorBrush(colorsArray.get(index % colorsArray.size()));
        // The trend line below is added under the same key this series has just been given, so the
        // series is added first.
        this.setSeriesData(chartData, brush, title, seriesKey);
        this.setSeriesTrendLine(seriesKey, brush);
    }

    /** Should be overriden by subclasses for adding data to the category chart
     * @param data: the series data;
     * @param brush: the variable that holds the neccessary color for the series
     * @param title: the series title
     * @param key: the series key
     * */
     void setSeriesData(final ArrayList data, final SolidColorBrush brush, final String title, final String key) {}

    /** Should be overriden by subclasses for adding the trendline to the category chart
     * @param key: the series key on which the trendline will be displayed
     * @param brush: the variable that holds the neccessary color for the trendline
     * */
    void setSeriesTrendLine(final String key, final SolidColorBrush brush) {}


    public void setAxisLabels() {
        super.setAxisLabels();
        // The left axis is titled only when exactly one series exists, using that series' title;
        // with several series it stays untitled.
        if (this._chart instanceof CategoryChartBase && this._chart.getSeriesCount() == 1) {
            ((CategoryChartBase)_chart).setYAxisLeftTitle(this._chart.getSeriesTitleAt(0));
        }
    }

    @Override
    public void resetChart() {
        super.resetChart();
        // Clears both titles so that a reload with several series does not keep an earlier
        // single-series title.
        if (this._chart instanceof CategoryChartBase) {
            ((CategoryChartBase) this._chart).setYAxisLeftTitle(null);
            ((CategoryChartBase) this._chart).setXAxisBottomTitle(null);
        }
    }
}
