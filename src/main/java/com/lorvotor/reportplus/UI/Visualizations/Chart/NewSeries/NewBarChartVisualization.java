/*
 * Builds a bar chart from the category-chart pipeline, applying the dashboard's left-axis settings
 * to the bar chart's bottom axis and its right-axis settings to the top axis. The first series
 * always goes in as a plain column series. For the stacked-bar type, each later series is stacked
 * onto that first one, and _isStacked records this. The flag decides whether setAxisLabels titles
 * the bottom axis, and resetChart clears it so the next load starts unstacked.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.BarChart;
import com.lorvotor.mobilechart.CategoryChartBase;
import com.lorvotor.mobilechart.CategoryDataItemType;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.XAxisLocation;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;

import java.util.ArrayList;

public class NewBarChartVisualization extends NewCategoryChartVisualization {

    /**
     * Kept apart from the superclass's private flag of the same name; set only by this class's
     * setSeriesData and cleared by resetChart.
     */
    private boolean _isStacked = false;

    public NewBarChartVisualization(final Context context, final RPMChartType chartType) {
        super(context, chartType);
    }

    public ChartBase resolveChart() {
        return new BarChart();
    }

    @Override
    public void applyTheme(final DashboardTheme theme) {
        super.applyTheme(theme);
        final ChartVisualizationSettings settings = getSettings();
        if (settings.leftAxisMaxValue != null) {
            ((BarChart)_chart).setBottomAxisMax(settings.leftAxisMaxValue.floatValue());
        }
        // A stored minimum of exactly 0 is not passed on, so the chart keeps its own minimum; the
        // top axis follows the same rule below.
        if (settings.leftAxisMinValue != null && settings.leftAxisMinValue.floatValue() != 0) {
            ((BarChart)_chart).setBottomAxisMin(settings.leftAxisMinValue.floatValue());
        }
        ((BarChart)_chart).setBottomXAxisIsLogarithmic(settings.leftAxisLogarithmic);
        if (settings.rightAxisMaxValue != null) {
            ((BarChart)_chart).setTopAxisMax(settings.rightAxisMaxValue.floatValue());
        }
        if (settings.rightAxisMinValue != null && settings.rightAxisMinValue.floatValue() != 0) {
            ((BarChart)_chart).setTopAxisMin(settings.rightAxisMinValue.floatValue());
        }
        ((BarChart)_chart).setTopXAxisIsLogarithmic(settings.rightAxisLogarithmic);
    }

    void setSeriesData(final ArrayList data, final SolidColorBrush brush, final String title, final String key) {
        // With three columns in a stacked bar, the first goes through addSeries and the second and
        // third are stacked onto the key of series 0.
        if (this._type == RPMChartType.RPMChartTypeStackedBar && this._chart.getSeriesCount() > 0) {
            this._isStacked = true;
            ((BarChart)_chart).setStack100ModeEnabled(ChartUtility.usePercentAxis(this.getSettings().isPercentageDistributed, this._type));
            ((BarChart) this._chart).addStackTo(this._chart.getSeriesKeyAt(0), data, "value", brush.getColor(), title, key);
        }
        else{
            ((BarChart) this._chart).addSeries(data, "value", "label", CategoryDataItemType.COLUMN, brush.getColor(), XAxisLocation.BOTTOM, title, key);
        }
    }

    public void setAxisLabels() {
        // Does not call the superclass, so the inherited left-axis titling is skipped; the bottom
        // axis gets a title only for a single unstacked series.
        if (!this._isStacked && this._chart instanceof CategoryChartBase && this._chart.getSeriesCount() == 1 ) {
            ((CategoryChartBase)(this._chart)).setXAxisBottomTitle(this._chart.getSeriesTitleAt(0));
        }
    }

    public void resetChart() {
        super.resetChart();
        this._isStacked = false;
    }

}
