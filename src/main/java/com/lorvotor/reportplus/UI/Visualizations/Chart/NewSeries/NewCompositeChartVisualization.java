/*
 * Builds a combined chart from two field lists in the settings. Each left-axis field becomes a
 * column series on the left axis, and each right-axis field a line series on the right axis, or on
 * the left axis in single-axis mode. Series colors run through one palette across both lists, and
 * number formatting comes from the first column found on each side. Axis titles are set only when
 * a side has exactly one field, and applyTheme turns off aligning the two numeric axes at zero.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.CategoryChart;
import com.lorvotor.mobilechart.CategoryDataItemType;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.YAxisLocation;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

import java.util.ArrayList;
import java.util.List;

public class NewCompositeChartVisualization extends NewCategoryChartBaseVisualization{


    public NewCompositeChartVisualization(final Context context) {
        super(context, RPMChartType.RPMChartTypeComposite);
    }

    @Override
    public void applyTheme(final DashboardTheme theme) {
        super.applyTheme(theme);
        ((CategoryChart)_chart).setAlignNumericAxesByZero(false);
    }

    /**
     * Unlike processColumn in the base class, this calls the range search without the total-row
     * flag, and it uses the column label as both the series title and its key.
     */
    private void processCompositeColumn(final int columnIndex, final CategoryDataItemType type, final YAxisLocation y,  final int seriesNumber, final String solutionID){
        final ITabularData data = getData();
        final MinMaxRange minMaxRange = DataManagerHelper.findMinMax(data, columnIndex);
        final ArrayList chartData = (ArrayList)this.buildChartData(data, columnIndex, minMaxRange);
        final ArrayList<Integer> colorsArray = getColorsArrayWithSettings();
        final SolidColorBrush brush = new SolidColorBrush(colorsArray.get(seriesNumber % colorsArray.size()));
        ((CategoryChart)_chart).addSeries(chartData,"value", "label", type, brush.getColor(), y, solutionID, solutionID);
    }

    public void loadSeries(final ChartVisualizationSettings settings, final ITabularData data) {
        boolean firstLeftTimeFormatting = false;
        boolean firstRightTimeFormatting = false;
        // Counts only fields that resolve to a column, so colors stay consecutive: two found left
        // fields take colors 0 and 1, and the first right field takes color 2, even if a field in
        // between is missing.
        int seriesCount = 0;
        String solutionID;

        for(String leftAxisField : settings.leftAxisFields){
            final int columnIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, leftAxisField);
            // A field name that matches no column (negative index) is skipped and adds no series.
            if (columnIndex >= 0) {
                solutionID = DataManagerHelper.resolveColumnLabel(data, columnIndex);
                this.processCompositeColumn(columnIndex, CategoryDataItemType.COLUMN, YAxisLocation.LEFT, seriesCount, solutionID);
                // Only the first left column found sets the primary axis formatting.
                if(!firstLeftTimeFormatting){
                    this.applyChartFormatting(columnIndex);
                    firstLeftTimeFormatting=true;
                }
                seriesCount++;
            }
        }
        for(String rightAxisField : settings.rightAxisFields){
            final int columnIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, rightAxisField);
            if (columnIndex >= 0) {
                solutionID = DataManagerHelper.resolveColumnLabel(data, columnIndex);
                this.processCompositeColumn(columnIndex, CategoryDataItemType.LINE, settings.singleAxisMode ? YAxisLocation.LEFT : YAxisLocation.RIGHT, seriesCount, solutionID);
                // In single-axis mode the right fields share the left axis, so no secondary
                // formatting is applied.
                if(!settings.singleAxisMode){
                    if(!firstRightTimeFormatting){
                        this.applyChartFormattingSecondayAxis(columnIndex);
                        firstRightTimeFormatting=true;
                    }
                }
                seriesCount++;
            }
        }
    }


    @Override
    public List buildChartData(final ITabularData tabularData, final int valueColumn, final MinMaxRange range) {

        return super.buildChartData(tabularData, valueColumn, range);
        }

    @Override
    public ChartBase resolveChart() {
        return new CategoryChart();
    }

    public void setAxisLabels() {
        final ChartVisualizationSettings settings = getSettings();
        String solutionID = "";
        // Any field count other than one, or a field that no longer resolves, leaves the title as
        // an empty string.
        if (settings.leftAxisFields.size() == 1) {
            final int columnIndex = DataManagerHelper.resolveColumnIndexForFieldName(getData(), settings.leftAxisFields.get(0));
            if (columnIndex >= 0) {
                solutionID = DataManagerHelper.resolveColumnLabel(getData(), columnIndex);
            }
        }
        ((CategoryChart)_chart).setYAxisLeftTitle(solutionID);

        solutionID = "";
        if (settings.rightAxisFields.size() == 1) {
            final int columnIndexRight = DataManagerHelper.resolveColumnIndexForFieldName(getData(), settings.rightAxisFields.get(0));
            if (columnIndexRight >= 0) {
                solutionID = DataManagerHelper.resolveColumnLabel(getData(), columnIndexRight);
            }
        }
        ((CategoryChart)_chart).setYAxisRightTitle(solutionID);
    }

    @Override
    public void resetChart() {
        super.resetChart();
        // Calls the base setAxisLabels rather than this class's own, so the left title is set only
        // when exactly one series exists; the right title is then cleared.
        super.setAxisLabels();
        ((CategoryChart) this._chart).setYAxisRightTitle(null);
    }
}
