/*
 * Plots tabular data as a single line series on a polar chart. loadSeries builds scatter-style
 * points from the label column and settings. It then works out x and y columns to format the
 * secondary and main axes. It picks a theme brush by offset and adds one series reading the _y,
 * _x, _value and _label fields of each point.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.PolarChart;
import com.lorvotor.mobilechart.ScatterDataItemType;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;

import java.util.ArrayList;

public class NewPolarLinesVisualization extends NewRadialBaseVisualization {

    public NewPolarLinesVisualization(Context context, RPMChartType type) {
        super(context, type);
    }

    @Override
    public ChartBase resolveChart() {

        return new PolarChart();
    }

    @Override
    public void loadSeries(ChartVisualizationSettings settings, ITabularData data) {
        ArrayList chartData = (ArrayList) ChartUtility.buildScatterChartData(data, labelColumn, settings);

        // A result of -1 means the field name did not match a column.
        int xCol = DataManagerHelper.resolveColumnIndexForFieldName(getData(), settings.xAxisField);
        int yCol = DataManagerHelper.resolveColumnIndexForFieldName(getData(), settings.yAxisField);

        // If either lookup fails, both may be replaced: with numeric columns [1, 4], x becomes 1
        // and y becomes 4 even if one had resolved. With a single numeric column, only x is
        // replaced and y keeps its lookup result.
        if(xCol==-1 || yCol==-1) {
            // the field name is not properly set in the model
            // in this case we are free to select any and all numeric columns

            int cols[] = DataManagerHelper.getAllNumberColumns(getData(), -1);
            if (cols.length > 0) {
                xCol = cols[0];
                if(cols.length > 1) {
                    yCol = cols[1];
                }
            }
        }

        // The y column drives the main axis formatting, the x column the secondary axis.
        applyChartFormatting(yCol);

        applyChartFormattingSecondayAxis(xCol);

        String title = DataManagerHelper.resolveColumnLabel(data, labelColumn);
        int index = 0;
        // A null or negative offset falls back to the first theme brush.
        if (settings.brushOffsetIndex != null && settings.brushOffsetIndex >=0) {
            index = settings.brushOffsetIndex;
        }
        SolidColorBrush brush = ChartUtility.getBrushColorFromThemeAndOffset(currentTheme, index);

        String seriesName = "polarLines";

        ((PolarChart)_chart).addSeries(chartData, "_y", "_x", "_value", "_label", ScatterDataItemType.SCATTER_LINE, brush.getColor(), title, seriesName);
    }
}
