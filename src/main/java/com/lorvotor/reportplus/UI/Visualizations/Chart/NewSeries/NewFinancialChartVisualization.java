/*
 * Shows open, high, low and close values as one OHLC or candlestick series on a category chart.
 * buildChartData reads the four columns named in the settings' financial fields and turns each row
 * into a point holding a label, the four values and a calendar parsed from the label cell.
 * loadSeries passes the points to the chart with the theme's green and red colors. An empty point
 * list marks the visualization as having no data, and this chart never gets axis titles.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;

import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.CategoryChart;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.FinancialDataItemType;
import com.lorvotor.mobilechart.YAxisLocation;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewFinancialChartVisualization extends NewCategoryChartVisualization {

    public NewFinancialChartVisualization(final Context context, final RPMChartType chartType) {
        super(context, chartType);
    }

    public ChartBase resolveChart() {
        return new CategoryChart();
    }

    /**
     * Takes only the data, unlike the three-argument buildChartData of the base classes, and is
     * called from loadSeries.
     */
    public List buildChartData(final ITabularData tabularData) {
        final ChartVisualizationSettings settings = getSettings();
        final boolean loadFinancialFieldsOnSettings = ChartUtility.loadFinancialFieldsOnSettings(settings, tabularData);
        ArrayList<NewChartData> chartData;
        // When the financial fields cannot be loaded from the settings, an empty list is returned,
        // which loadSeries reports as no data.
        if (!loadFinancialFieldsOnSettings) {
            chartData = new ArrayList<NewChartData>();
        }
        else {
            int highColumn = DataManagerHelper.resolveColumnIndexForFieldName(tabularData, settings.financial.financialHighField);
            final int lowColumn = DataManagerHelper.resolveColumnIndexForFieldName(tabularData, settings.financial.financialLowField);
            final int openColumn = DataManagerHelper.resolveColumnIndexForFieldName(tabularData, settings.financial.financialOpenField);
            final int closeColumn = DataManagerHelper.resolveColumnIndexForFieldName(tabularData, settings.financial.financialCloseField);
            int volumeColumn = -1;
            // If no high field resolves, the first numeric column of getData() is used instead; if
            // there is no numeric column, the index stays -1.
            if (highColumn == -1) {
                final int[] allNumberColumns = DataManagerHelper.getAllNumberColumns(this.getData(), -1);
                if (allNumberColumns.length > 0) {
                    highColumn = allNumberColumns[0];
                }
            }
            // Axis number formatting follows the high column.
            this.applyChartFormatting(highColumn);
            chartData = new ArrayList<NewChartData>();
            for (int rowsCount = tabularData.getRowCount(), i = 0; i < rowsCount; ++i) {
                final NewChartData newChartData = new NewChartData();
                newChartData.label = ChartUtility.getLabelValue(tabularData, i, this.labelColumn, getItem());
                newChartData.open = ChartUtility.getValidValueFromColumn(tabularData, i, openColumn, 0);
                newChartData.high = ChartUtility.getValidValueFromColumn(tabularData, i, highColumn, 1);
                newChartData.low = ChartUtility.getValidValueFromColumn(tabularData, i, lowColumn, 2);
                newChartData.close = ChartUtility.getValidValueFromColumn(tabularData, i, closeColumn, 3);
                newChartData.volume = 0;
                if (volumeColumn != -1) {
                    newChartData.volume = DataManagerHelper.getCellNumberValue(tabularData, i, volumeColumn);
                }
                // The label column's cell is read as text and parsed with the US-locale pattern
                // below: weekday, month, day, time, zone offset and year.
                final IDataCell dataCell = (IDataCell) tabularData.getRowAt(i).getCells().get(this.labelColumn);
                final SimpleDateFormat inputFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
                Calendar instance = Calendar.getInstance();
                try {
                    instance.setTime(inputFormat.parse(dataCell.getValue().toString()));
                    newChartData.calendar = instance;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                chartData.add(newChartData);
            }
        }
        return chartData;
    }

    @Override
    public void loadSeries(final ChartVisualizationSettings settings, final ITabularData data) {
        // Only the OHLC type draws OHLC bars; every other type handled here draws candlesticks.
        final FinancialDataItemType chartType = (this._type == RPMChartType.RPMChartTypeOHLC) ? FinancialDataItemType.OHLC : FinancialDataItemType.CANDLESTICK;
        final DashboardTheme theme = this.currentTheme;
        final ArrayList<NewChartData> chartData = (ArrayList<NewChartData>)this.buildChartData(data);
        if (chartData.size() > 0) {
            final String solutionID = "financial";
            ((CategoryChart)_chart).addFinancialSeries(chartData, "calendar", "open", "high", "low", "close",
                    "label", chartType, theme.cfGreenColor, theme.cfRedColor, YAxisLocation.LEFT, solutionID);
            // The trend line takes the brush for chart index 1, shifted by the settings' brush
            // offset, which counts as 0 when unset.
            final SolidColorBrush requestBrushForChartAtIndex = ChartUtility.requestBrushForChartAtIndex(1, (settings.brushOffsetIndex == null) ? 0 : settings.brushOffsetIndex, this.currentTheme);
            this.setSeriesTrendLine(solutionID, requestBrushForChartAtIndex);
        }
        else {
            this.setNoData(true);
        }
    }

    /**
     * Overrides the inherited titling so the financial chart gets no axis titles.
     */
    @Override
    public void setAxisLabels() {}
}
