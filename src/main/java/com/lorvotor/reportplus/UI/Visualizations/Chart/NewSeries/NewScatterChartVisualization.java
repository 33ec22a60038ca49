/*
 * Shows tabular data as a scatter or bubble chart, chosen by _type. loadSeries builds the points
 * through buildChartData, which first resolves _xCol and _yCol. It then formats both axes, picks a
 * theme brush and adds one series; bubble series also read a radius field. The resolved columns
 * are state shared with formatting, axis titles and tooltip text. So buildChartData must run
 * before applyChartFormatting, setAxisLabels or resolveValueLabels read them.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.CartesianChartBase;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.ScatterChart;
import com.lorvotor.mobilechart.TooltipItem;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;

import java.util.ArrayList;
import java.util.List;

public class NewScatterChartVisualization extends NewCategoryChartBaseVisualization {
    /**
     * Column index for the x axis, or -1 when it could not be resolved; set only in setXYCols.
     */
    private int _xCol;
    private int _yCol;

    public NewScatterChartVisualization(Context context, RPMChartType type) {
        super(context, type);
    }

    @Override
    public ChartBase resolveChart() {
        ScatterChart chart = new ScatterChart();
        // With radius scaling on, bubble radii are drawn between 5 and 50.
        chart.setMinBubbleRadius(5);
        chart.setMaxBubbleRadius(50);
        chart.setUseRadiusScale(true);
        return chart;
    }

    @Override
    public String resolveValueLabels(ArrayList arrayList, int labelCol, String lbl) {

        // Accumulates two tooltip lines per item: point label with x label and value, then with y
        // label and value.
        String ret = "";

        for(Object obj : arrayList) {
            // Items are skipped only when both columns are unresolved; a single -1 still goes
            // through.
            if (_xCol == -1 && _yCol == -1)
                continue; // au cas ou...

            TooltipItem item = (TooltipItem)obj;

            // The point name comes from the passed label column and the item's row index; x and y
            // values come from the same row.
            String pointVal = DataManagerHelper.getCellFormattedValue(_data, item.index, labelCol, getItem());
            String xLbl = DataManagerHelper.resolveColumnLabel(getData(), _xCol);
            String yLbl = DataManagerHelper.resolveColumnLabel(getData(), _yCol);
            String xVal = DataManagerHelper.getCellFormattedValue(getData(), item.index, _xCol, getItem());
            String yVal = DataManagerHelper.getCellFormattedValue(getData(), item.index, _yCol, getItem());

            String pointXVal = pointVal + "|" + xLbl + "|" + xVal + "\n";
            String pointYVal = pointVal + "|" + yLbl + "|" + yVal + "\n";

            // Lines already present are not appended again, so items sharing a row add nothing
            // new. If _xCol equals _yCol, the y line matches the x line and is dropped.
            if (!valueLabelContainsItem(pointXVal, ret)) {
                ret += pointXVal;
            }
            if (!valueLabelContainsItem(pointYVal, ret)) {
                ret += pointYVal;
            }
        }

        return ret;
    }

    @Override
    public List buildChartData(ITabularData data, int valueCol, MinMaxRange minmax) {
        ChartVisualizationSettings settings = getSettings();

        // Resolving the columns here keeps _xCol and _yCol current before any data is built from
        // the settings.
        setXYCols();

        // RPMChartTypeScatter gets plain points; every other type gets bubble data.
        if(_type == RPMChartType.RPMChartTypeScatter) {
            return ChartUtility.buildNewScatterChartData(data, labelColumn, settings);
        } else {
            return ChartUtility.buildNewBubbleChartData(data, labelColumn, settings);
        }
    }

    @Override
    public void loadSeries(ChartVisualizationSettings settings, ITabularData data) {

        // Min and max of the label column are computed and passed into buildChartData.
        MinMaxRange minmax = DataManagerHelper.findMinMax(data, labelColumn);

        List chartData = buildChartData(data, labelColumn, minmax);

        // The applyChartFormatting override below formats both axes from _yCol and _xCol whatever
        // is passed. The following call then formats the x axis a second time.
        applyChartFormatting(_yCol);
        applyChartFormattingSecondayAxis(_xCol);

        int index = 0;
        if (settings.brushOffsetIndex != null && settings.brushOffsetIndex >=0) {
            index = settings.brushOffsetIndex;
        }
        SolidColorBrush brush = ChartUtility.getBrushColorFromThemeAndOffset(currentTheme, index);
        String seriesName = "scatterlines";
        String title = DataManagerHelper.resolveColumnLabel(data, labelColumn);

        // Scatter points read x and y; bubbles also read radius. Types other than these two add no
        // series.
        if(_type == RPMChartType.RPMChartTypeScatter) {
            ((ScatterChart) _chart).addSeries((ArrayList)chartData, "x", "y", false, brush.getColor(), title, seriesName);
        } else if (_type==RPMChartType.RPMChartTypeBubble) {
            ((ScatterChart) _chart).addSeries((ArrayList)chartData, "x", "y", "radius", brush.getColor(), title, seriesName);
        }
    }

    @Override
    public void setAxisLabels() {
        ((CartesianChartBase)_chart).setXAxisBottomTitle(DataManagerHelper.resolveColumnLabel(getData(), _xCol));
        ((CartesianChartBase)_chart).setYAxisLeftTitle(DataManagerHelper.resolveColumnLabel(getData(), _yCol));
    }

    private void setXYCols(){
        ChartVisualizationSettings settings = getSettings();

        _xCol = DataManagerHelper.resolveColumnIndexForFieldName(getData(), settings.xAxisField);
        _yCol = DataManagerHelper.resolveColumnIndexForFieldName(getData(), settings.yAxisField);

        // If either lookup fails, the first two numeric columns are used. For example, with [2,
        // 5], x becomes 2 and y becomes 5. With just one numeric column, only x changes.
        if(_xCol==-1 || _yCol==-1) {
            // the field name is not properly set in the model
            // in this case we are free to select any and all numeric columns

            int cols[] = DataManagerHelper.getAllNumberColumns(getData(), -1);
            if (cols.length > 0) {
                _xCol = cols[0];
                if(cols.length > 1) {
                    _yCol = cols[1];
                }
            }
        }
    }

    @Override
    public void applyChartFormatting(int valueColumn) {
        super.applyChartFormatting(_yCol);
        super.applyChartFormattingSecondayAxis(_xCol);
    }
}
