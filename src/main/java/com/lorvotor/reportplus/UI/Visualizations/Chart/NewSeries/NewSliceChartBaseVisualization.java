/*
 * Turns a widget's tabular data into slice chart input. setData picks a label column and one value
 * column, builds one entry per row, and fixes a brush offset in the settings. It then sets colors,
 * label type and number format before animating the chart to the new entries. setItem has to run
 * before setData, because setData reads the settings it caches. The subclass supplies the concrete
 * chart through createChart, which the constructor calls.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;
import android.view.View;

import com.lorvotor.mobilechart.ChartAnimationBlock;
import com.lorvotor.mobilechart.FormatSettingsNegativeNumberMode;
import com.lorvotor.mobilechart.LegendLocation;
import com.lorvotor.mobilechart.SliceChartBase;
import com.lorvotor.mobilechart.SliceLabelType;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardLabelDisplayMode;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartData;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the slice charts (pie, doughnut, funnel): one slice per row, sized by one value column
 * and named by a label column. Slice charts are no category charts, so this base holds its own
 * SliceChartBase rather than a ChartBase.
 */
public abstract class NewSliceChartBaseVisualization extends VisualizationBase {

    public SliceChartBase _chart;
    public RPMChartType _type;
    /**
     * Replaced rather than cleared on each setData. It stays empty whenever there is nothing to
     * draw.
     */
    public List<NewChartData> _chartData = new ArrayList<NewChartData>();
    /**
     * Stays -1 until setData resolves a value column. applyValueFormatting looks up the column's
     * format by this index.
     */
    public int _valueCol = -1;
    public ChartVisualizationSettings _settings;

    public NewSliceChartBaseVisualization(Context context, RPMChartType type) {
        super(context);
        // The type is set first because createChart reads it; createChart also adds the chart as
        // a child.
        _type = type;
        _chart = createChart();
    }

    public abstract SliceChartBase createChart();

    @Override
    public void setItem(Widget item) {
        super.setItem(item);
        // The cast assumes a widget shown here always carries chart settings. A null item leaves
        // the settings null.
        _settings = item == null ? null : (ChartVisualizationSettings) item.visualizationSettings;
    }

    @Override
    public ChartVisualizationSettings getSettings() {
        return _settings;
    }

    @Override
    public void applyTheme(DashboardTheme theme) {
        super.applyTheme(theme);
        _chart.setFont(theme.getCopyTypeface());
        _chart.setFontColor(theme.foregroundColor);
        _chart.setLabelMaxFontSize(theme.copyFontSize);
        // Labels may shrink to 70% of the copy size, truncated; for example, 20 gives 14.
        _chart.setLabelMinFontSize((int) (theme.copyFontSize * .7f));
    }

    @Override
    public void handleData(ITabularData data) {
        super.handleData(data);
        // The base processes the data first, and only then is the delegate told the data has
        // loaded.
        delegate.visualizationDataLoaded();
    }

    @Override
    public void setData(ITabularData data) {
        super.setData(data);

        // Old slices are cleared before any early return. A data set with no usable value column
        // therefore leaves a visible but empty chart.
        _chart.clearData();
        _chartData = new ArrayList<NewChartData>();

        if (!hasData()) {
            // With no data at all, the chart is hidden rather than shown empty.
            _chart.setVisibility(View.INVISIBLE);
            return;
        }

        _chart.setVisibility(View.VISIBLE);
        _chart.setLegendLocation(_settings.showLegends ? LegendLocation.TOP : LegendLocation.NONE);

        // The label is the named label field, else the first text column; the value is the first
        // series that resolves, else the first number column.
        int labelCol = DataManagerHelper.resolveColumnIndexForFieldName(data, _settings.labelField);
        if (labelCol == -1) {
            labelCol = DataManagerHelper.resolveFirstNonNumericColumn(data);
        }
        _valueCol = -1;
        // The loop stops at the first series whose field resolves. For example, series [Missing,
        // Sales, Cost], with only Sales and Cost in the data, gives the index of Sales.
        for (int i = 0; _settings.series != null && i < _settings.series.size() && _valueCol == -1; i++) {
            _valueCol = DataManagerHelper.resolveColumnIndexForFieldName(data, _settings.series.get(i));
        }
        if (_valueCol == -1) {
            // Only reached when no series resolves: the first number column is used, and with
            // none, setData ends with the empty chart.
            int[] numberCols = DataManagerHelper.getAllNumberColumns(data, labelCol);
            if (numberCols.length == 0) {
                return;
            }
            _valueCol = numberCols[0];
        }

        _chartData = ChartUtility.buildNewCategoryChartData(data, _valueCol, labelCol, null, false, getItem());
        if (_chartData.isEmpty()) {
            return;
        }

        // A missing or negative stored offset takes the next free brush index and is written back
        // to the settings, so later loads reuse the same colors.
        int offset = _settings.brushOffsetIndex == null || _settings.brushOffsetIndex < 0 ? getNextAvailableBrushIndex() : _settings.brushOffsetIndex;
        _settings.brushOffsetIndex = offset;
        // One color per slice, starting at the offset in the theme's palette.
        _chart.setColors(ChartUtility.buildBrushPaletteForSlices(_chartData.size(), currentTheme, offset));
        _chart.setLabelType(resolveLabelType(_settings.labelDisplayMode));
        applyValueFormatting();

        _chart.animate(new ChartAnimationBlock() {
            @Override
            public void invoke() {
                // The chart reads each entry's "value" and "label" properties. The raw cast passes
                // the list to the chart's untyped setData.
                _chart.setData((ArrayList) _chartData, "value", "label");
            }
        }, getAnimationDuration());
    }

    private static SliceLabelType resolveLabelType(DashboardLabelDisplayMode mode) {
        if (mode == DashboardLabelDisplayMode.VALUE) {
            return SliceLabelType.VALUE;
        } else if (mode == DashboardLabelDisplayMode.VALUE_AND_PERCENTAGE) {
            return SliceLabelType.VALUE_AND_PERCENTAGE;
        }
        // Every other mode, null included, shows percentages.
        return SliceLabelType.PERCENTAGE;
    }

    /**
     * Slice values are formatted as the value column is; without a number format the chart keeps
     * its own.
     */
    private void applyValueFormatting() {
        // Without a number format spec for the value column, none of the chart's value format
        // settings are touched.
        if (!(DataManagerHelper.getFormattingSpecForColumn(_valueCol, getItem()) instanceof NumberFormattingSpec)) {
            return;
        }
        NumberFormattingSpec spec = (NumberFormattingSpec) DataManagerHelper.getFormattingSpecForColumn(_valueCol, getItem());
        _chart.setValueFormatFractionDigits(spec.decimalDigits);
        // Only PARENTHESIS gives parentheses; every other negative format, null included, shows a
        // minus.
        _chart.setValueFormatNegativeMode(spec.negativeFormat == DashboardNegativeFormatType.PARENTHESIS
                ? FormatSettingsNegativeNumberMode.PARENS : FormatSettingsNegativeNumberMode.MINUS);
        _chart.setValueFormatUseMKFormatting(spec.applyMkFormat);
        _chart.setValueFormatType(ChartUtility.newChartFormatFromModel(spec.formatType));
        _chart.setValueFormatCurrencySymbol(spec.currencySymbol != null ? spec.currencySymbol : "$");
        _chart.setValueFormatShowGroupingSeparator(spec.showGroupingSeparator);
    }

    /**
     * Pulls every exploded slice back in.
     */
    public void implodeSlices() {
        // Runs over the same animation duration as data changes.
        _chart.animate(new ChartAnimationBlock() {
            @Override
            public void invoke() {
                _chart.clearExplodedSlices();
            }
        }, getAnimationDuration());
    }

    @Override
    public void layoutVisualization(int x, int y, int w, int h) {
        // The chart takes the whole area given to the visualization.
        measureView(_chart, x, y, w, h);
    }
}
