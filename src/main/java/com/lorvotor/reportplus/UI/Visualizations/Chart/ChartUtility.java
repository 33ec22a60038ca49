/*
 * Static helpers that turn tabular query results into chart items and choose colors and settings
 * for charts. The build methods walk the rows of an ITabularData, reading labels through
 * getLabelValue and numbers through getValidValueFromColumn, which turns missing cells into NaN;
 * category builders drop a trailing total row and format each value, while scatter and bubble
 * builders stop after MAX_NUMBER_OF_SCATTER_ROWS rows. The brush helpers index the theme palette
 * cyclically and lighten a color each time the index wraps past the palette's end. The remaining
 * methods map dashboard model enums and settings onto chart library types, fill the financial
 * field slots, and compute nice axis intervals; the class keeps no mutable state.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.BrushPalette;
import com.lorvotor.graphics.BrushType;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.FormatSettingsNumberType;
import com.lorvotor.mobilechart.TrendlineType;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.DashboardTrendlineType;
import com.lorvotor.reportplus.DashboardModel.FinancialSettings;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class ChartUtility
{
    public final static String X_AXIS_KEY = "x";
    public final static String Y_AXIS_LEFT_KEY = "left";
    public final static String Y_AXIS_RIGHT_KEY = "right";

    /**
     * One-method callback that returns the label text for a given data object.
     */
    public interface ChartLabelResolver
    {
        String resolveLabelForObject(Object dataObject);
    }

    public final static double LINE_SERIES_THICKNESS = 2.0D;
    public final static double COLUMN_SERIES_THICKNESS = 1.0D;
    public final static int MAX_NUMBER_OF_SLICES = 20;
    public final static int MAX_NUMBER_OF_SERIES = 50;
    /**
     * Row cap applied by every scatter and bubble builder below; rows past it are not plotted.
     */
    public final static int MAX_NUMBER_OF_SCATTER_ROWS = 150;

    /**
     * Five units scaled by the style helper's density, computed once when the class loads, so
     * StyleSettingsHelper.helper must be set before ChartUtility is first used.
     */
    public final static float AXIS_PADDING = 5 * StyleSettingsHelper.helper.density;

    /**
     * A labelColumn of -1 means the table has no label column and yields null; otherwise the
     * formatted cell text comes from DataManagerHelper.
     */
    public static String getLabelValue(ITabularData dataTable, int rowIndex, int labelColumn,
                                       Widget widget) {
        String labelValue = null;
        if (labelColumn != -1) {
            labelValue =
                DataManagerHelper.getCellFormattedValue(dataTable, rowIndex, labelColumn, widget);
        }
        return labelValue;
    }

    /**
     * With an explicit fieldIndex reads that column; with -1 it falls back to the
     * defaultColumnIndex-th numeric column, e.g. default 1 with numeric columns at [2, 5, 7] reads
     * column 5. Too few numeric columns or a null cell give NaN, so the result is never null.
     */
    public static Double getValidValueFromColumn(ITabularData dataTable, int rowIndex,
                                                 int fieldIndex, int defaultColumnIndex) {
        Double validValue = null;
        if (fieldIndex != -1) {
            validValue =
                    DataManagerHelper.getCellNumberValue(dataTable, rowIndex, fieldIndex, true);
        } else {
            int[] numericColumns =
                DataManagerHelper.getAllNumberColumns(dataTable, -1);
            if (defaultColumnIndex < numericColumns.length) {
                validValue =
                        DataManagerHelper.getCellNumberValue(dataTable, rowIndex,
                                                             numericColumns[defaultColumnIndex],
                                                             true);
            }
        }
        // NaN instead of null lets callers unbox straight into double, as the scatter and bubble
        // builders do, without a NullPointerException.
        if (validValue == null) {
            validValue = Double.NaN;
        }
        return validValue;
    }

    /**
     * Solid brushes lose 51 from each RGB channel, clamped at 0, keeping alpha: 0xFF3366FF becomes
     * 0xFF0033CC. The result is a new brush; null and non-solid brushes are returned as given.
     */
    public static Brush darkenBrush(Brush brush) {
        Brush answer = brush;
        if (brush != null && brush.getBrushType() == BrushType.SOLID) {
            SolidColorBrush solidBrush = (SolidColorBrush) brush;
            int argb = solidBrush.getColor();
            int a = Color.alpha(argb);
            int r = Math.max(Color.red(argb) - 51, 0);
            int g = Math.max(Color.green(argb) - 51, 0);
            int b = Math.max(Color.blue(argb) - 51, 0);
            answer = new SolidColorBrush(Color.argb(a, r, g, b));
        }
        return answer;
    }

    /**
     * Non-negative minima give 0 so the axis starts at zero; a negative minimum is pushed 20%
     * further out, e.g. -10 becomes -12.
     */
    public static double getMinScaleValue(double min, ChartVisualizationSettings chartSettings) {
        double result = 0;
        if (min < 0) result = 1.2 * min;
        return result;
    }

    /**
     * Negative maxima give 0; any other value, NaN included since !(NaN < 0) is true, is scaled by
     * 1.5, e.g. 80 becomes 120.
     */
    public static double getMaxScaleValue(double max, ChartVisualizationSettings chartSettings) {
        double result = 0;
        if (!(max < 0)) result = 1.5 * max;
        return result;
    }

    /**
     * Builds one ChartData per row, labelled from xColumn and valued from yColumn, which falls
     * back to the first numeric column when it is -1. With timeline set, yColumn is replaced by
     * the first date column before reading.
     */
    public static java.util.List buildCategoryChartData(ITabularData dataTable,
                                                               int yColumn, int xColumn,
                                                               MinMaxRange sliderRange, boolean timeline,
                                                               Widget widget)
    {
        java.util.List chartItems = new java.util.ArrayList();

        if (timeline) {
            yColumn = DataManagerHelper.resolveFirstDateColumn(dataTable);
        }

        // The last row is read before the loop, so the table must have at least one row; a
        // trailing total row is left out of the chart.
        int len = dataTable.getRowCount();
        if (dataTable.getRowAt(len - 1).isTotalRow())
            len--;

        for (int i = 0; i < len; i++) {
            ChartData chartItem = new ChartData();
            chartItem.setLabel(getLabelValue(dataTable, i, xColumn, null));
            chartItem.setValue(getValidValueFromColumn(dataTable, i, yColumn, 0));

            // The spec is looked up by yColumn even when the value came from the fallback numeric
            // column because yColumn was -1.
            FormattingSpec spec =
                DataManagerHelper.getFormattingSpecForColumn(yColumn,
                                                 widget);
            chartItem._displayValue =
                    DataManagerHelper.getUnitsFormatLabel(chartItem.getValue(),
                                                          spec, true);
            chartItems.add(chartItem);
        }

        return chartItems;
    }

    /**
     * Reads x from the column named by xAxisField and y from the one named by yAxisField; a name
     * that resolves to -1 falls back to numeric column 0 for x and 1 for y. There is no total-row
     * check here.
     */
    public static java.util.List buildScatterChartData(ITabularData dataTable, int xColumn,
                                                              ChartVisualizationSettings itemsSettings) {
        int yColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                                                                       itemsSettings.xAxisField);
        int zColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                                                                       itemsSettings.yAxisField);
        java.util.List chartItems = new java.util.ArrayList();

        int len = dataTable.getRowCount();
        len = Math.min(len, MAX_NUMBER_OF_SCATTER_ROWS);
        for (int i = 0; i < len; i++) {
            String labelValue = getLabelValue(dataTable, i, xColumn, null);
            double xValue = getValidValueFromColumn(dataTable, i, yColumn, 0);
            double yValue = getValidValueFromColumn(dataTable, i, zColumn, 1);
            chartItems.add(new ChartData(labelValue, xValue, yValue));
        }
        return chartItems;
    }

    /**
     * Same as the scatter builder, plus a radius from the column named by zAxisField, falling back
     * to numeric column 2.
     */
    public static java.util.List buildBubbleChartData(ITabularData dataTable, int xColumn,
                                                             ChartVisualizationSettings itemsSettings)
    {
        int yColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                                                                       itemsSettings.xAxisField);
        int zColumn =
            DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                                                             itemsSettings.yAxisField);
        int rColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                                                                       itemsSettings.zAxisField);
        java.util.List chartItems = new java.util.ArrayList();


        int len = dataTable.getRowCount();
        len = Math.min(len, MAX_NUMBER_OF_SCATTER_ROWS);
        for (int i = 0; i < len; i++) {
            String labelValue = getLabelValue(dataTable, i, xColumn, null);
            double xValue = getValidValueFromColumn(dataTable, i, yColumn, 0);
            double yValue = getValidValueFromColumn(dataTable, i, zColumn, 1);
            double rValue = getValidValueFromColumn(dataTable, i, rColumn, 2);
            chartItems.add(new ChartData(labelValue, xValue, yValue, rValue));
        }

        return chartItems;
    }

    /**
     * Same row walk, total-row skip and formatting as buildCategoryChartData, but fills public
     * fields of NewChartData instead of ChartData.
     */
    public static java.util.List buildNewCategoryChartData(ITabularData dataTable, int yColumn, int xColumn,
                                                        MinMaxRange sliderRange, boolean timeline,
                                                        Widget widget) {
        java.util.List chartItems = new java.util.ArrayList();

        if (timeline) {
            yColumn = DataManagerHelper.resolveFirstDateColumn(dataTable);
        }

        int len = dataTable.getRowCount();
        if (dataTable.getRowAt(len - 1).isTotalRow())
            len--;

        for (int i = 0; i < len; i++) {
            NewChartData chartItem = new NewChartData();
            chartItem.label = getLabelValue(dataTable, i, xColumn, null);
            chartItem.value = getValidValueFromColumn(dataTable, i, yColumn, 0);

            FormattingSpec spec =
                    DataManagerHelper.getFormattingSpecForColumn(yColumn,
                            widget);
            chartItem.displayValue =
                    DataManagerHelper.getUnitsFormatLabel(chartItem.value,
                            spec, true);
            chartItems.add(chartItem);
        }

        return chartItems;
    }

    /**
     * NewChartData counterpart of buildScatterChartData, with the same column resolution,
     * fallbacks and row cap.
     */
    public static java.util.List buildNewScatterChartData(ITabularData dataTable, int xColumn,
                                                          ChartVisualizationSettings itemsSettings) {
        int yColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                itemsSettings.xAxisField);
        int zColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                itemsSettings.yAxisField);
        java.util.List chartItems = new java.util.ArrayList();

        int len = dataTable.getRowCount();
        len = Math.min(len, MAX_NUMBER_OF_SCATTER_ROWS);
        for (int i = 0; i < len; i++) {
            NewChartData chartItem = new NewChartData();
            chartItem.label = getLabelValue(dataTable, i, xColumn, null);
            chartItem.x = getValidValueFromColumn(dataTable, i, yColumn, 0);
            chartItem.y = getValidValueFromColumn(dataTable, i, zColumn, 1);
            chartItems.add(chartItem);
        }
        return chartItems;
    }

    /**
     * NewChartData counterpart of buildBubbleChartData, with radius fallback to numeric column 2.
     */
    public static java.util.List buildNewBubbleChartData(ITabularData dataTable, int xColumn,
                                                         ChartVisualizationSettings itemsSettings)
    {
        int yColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                itemsSettings.xAxisField);
        int zColumn =
                DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                        itemsSettings.yAxisField);
        int rColumn = DataManagerHelper.resolveColumnIndexForFieldName(dataTable,
                itemsSettings.zAxisField);
        java.util.List chartItems = new java.util.ArrayList();

        int len = dataTable.getRowCount();
        len = Math.min(len, MAX_NUMBER_OF_SCATTER_ROWS);
        for (int i = 0; i < len; i++) {
            NewChartData chartItem = new NewChartData();
            chartItem.label = getLabelValue(dataTable, i, xColumn, null);
            chartItem.x = getValidValueFromColumn(dataTable, i, yColumn, 0);
            chartItem.y = getValidValueFromColumn(dataTable, i, zColumn, 1);
            chartItem.radius =  getValidValueFromColumn(dataTable, i, rColumn, 2);
            chartItems.add(chartItem);
        }
        return chartItems;
    }

    /**
     * Uses a lightening step of 0.1 per wrap of the palette.
     */
    public static SolidColorBrush requestBrushForChartAtIndex(int index, int palleteOffset,
                                                              DashboardTheme theme) {
        return requestBrushForChartAtIndex(index, palleteOffset, theme, 0.1f);
    }

    /**
     * Normalizes the offset into the palette (negative becomes 0), adds index and wraps, lowering
     * alpha by decreaseStep per wrap. With 10 brushes, offset 3, index 18 and step 0.1, se goes
     * 21, 11, 1 with alpha about 0.8, so about 51 is added to each channel. The palette must be
     * non-empty with only solid brushes, and index should be non-negative.
     */
    public static SolidColorBrush requestBrushForChartAtIndex(int index, int palleteOffset,
                                                              DashboardTheme theme,
                                                              float decreaseStep) {
        java.util.List<Brush> brushes = theme.palette.getBrushes();
        int paletteSize = brushes.size();
        int offset = palleteOffset;
        if (offset < 0) offset = 0;
        while (offset >= paletteSize) {
            offset -= paletteSize;
        }
        int se = offset + index;
        float alpha = 1.0f;
        // each wrap around the palette lightens the color a step further
        while (se >= paletteSize) {
            se -= paletteSize;
            alpha -= decreaseStep;
        }
        SolidColorBrush brush = (SolidColorBrush) brushes.get(se);
        // Without a wrap, the palette's own brush instance is returned unchanged.
        if (alpha < 1.0f) {
            // The floor of 0.05 caps the added amount at about 242, so deep wraps still keep a
            // trace of the hue.
            if (alpha < 0.05f) {
                alpha = 0.05f;
            }
            int color = brush.getColor();
            // Blends toward white by adding 255 times (1 - alpha) to each channel, capped at 255;
            // the color's own alpha channel is kept.
            int increment = (int)(255 - 255 * alpha);
            int a = Color.alpha(color);
            int r = Math.min(Color.red(color) + increment, 255);
            int g = Math.min(Color.green(color) + increment, 255);
            int b = Math.min(Color.blue(color) + increment, 255);
            brush = new SolidColorBrush(Color.argb(a, r, g, b));
        }
        return brush;
    }

    /**
     * Uses a step of 0.2 so repeated slices lighten twice as fast per wrap as the default; an
     * itemCount of 0 or less gives an empty palette.
     */
    public static BrushPalette buildBrushPaletteForNumberOfSlices(int itemCount, DashboardTheme theme, int palleteOffset) {
        BrushPalette palette = new BrushPalette();
        java.util.List<Brush> brushes = palette.getBrushes();
        for (int i = 0; i < itemCount; i ++) {
            brushes.add(requestBrushForChartAtIndex(i, palleteOffset, theme, 0.2f));
        }
        return palette;
    }

    /**
     * Same colors as buildBrushPaletteForNumberOfSlices, returned as ARGB ints.
     */
    public static java.util.ArrayList<Integer> buildBrushPaletteForSlices(int itemCount, DashboardTheme theme, int palleteOffset) {
        java.util.ArrayList<Integer> brushes = new java.util.ArrayList<Integer>();
        for (int i = 0; i < itemCount; i ++) {
            SolidColorBrush brush =
                requestBrushForChartAtIndex(i, palleteOffset, theme, 0.2f);
            brushes.add(brush.getColor());
        }
        return brushes;
    }

    /**
     * Converts with the system display metrics rather than a context's; unit is a TypedValue
     * COMPLEX_UNIT constant, e.g. 5 dip at density 2 gives 10.
     */
    public static double toPixelUnits(int unit, double size) {
        return TypedValue.applyDimension(unit, (float)size, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Splits series into a mantissa f and a power of ten, then snaps f to 1, 2, 5 or 10. For 270,
     * f is 2.7: rounding gives 200, while the ceiling mode gives 500. series is expected to be
     * positive because the exponent comes from its base-10 logarithm.
     */
    public static double calculateCategoryAxisInterval(double series, boolean round) {
        int exp = (int) Math.floor(Math.log10(series));
        double f = series / Math.pow(10, exp);// between 1.0 and 10.0
        double nf;
        if (round) {
            //nearest nice number from f
            if (f < 1.5) {
                nf = 1.0;
            } else if (f < 3.0) {
                nf = 2.0;
            } else if (f < 7.0) {
                nf = 5.0;
            } else {
                nf = 10.0;
            }
        } else {
            //lowest nice number >= f
            if (f <= 1.0) {
                nf = 1.0;
            } else if (f <= 2.0) {
                nf = 2.0;
            } else if (f <= 5.0) {
                nf = 5.0;
            } else {
                nf = 10.0;
            }
        }
        return nf * Math.pow(10, exp);
    }

    /**
     * Creates the financial settings if absent, and so mutates settings. Returns true only if all
     * four slots end up naming a column. E.g. numeric columns [Price, Open, High, Low] with
     * nothing configured give Open, High and Low by name, and close falls back to Price.
     */
    public static boolean loadFinancialFieldsOnSettings(ChartVisualizationSettings settings, ITabularData dataTable) {
        boolean valid = false;
        java.util.List<String> validSeries = DataManagerHelper.getAllNumericColumnNames(dataTable);
        if (settings.financial == null) {
            settings.financial = new FinancialSettings();
        }
        String currSlot;
        java.util.Set<String> usedFields = new java.util.HashSet<String>();

        // All four configured fields are checked first so that every kept name is in usedFields
        // before any fallback pick; a slot naming a non-numeric column is cleared and then
        // refilled below.
        if (settings.financial.financialOpenField != null) {
            currSlot = settings.financial.financialOpenField;
            if (validSeries.contains(currSlot)) {
                usedFields.add(currSlot);
            } else {
                settings.financial.financialOpenField = null;
            }
        }
        if (settings.financial.financialHighField != null) {
            currSlot = settings.financial.financialHighField;
            if (validSeries.contains(currSlot)) {
                usedFields.add(currSlot);
            } else {
                settings.financial.financialHighField = null;
            }
        }
        if (settings.financial.financialLowField != null) {
            currSlot = settings.financial.financialLowField;
            if (validSeries.contains(currSlot)) {
                usedFields.add(currSlot);
            } else {
                settings.financial.financialLowField = null;
            }
        }
        if (settings.financial.financialCloseField != null) {
            currSlot = settings.financial.financialCloseField;
            if (validSeries.contains(currSlot)) {
                usedFields.add(currSlot);
            } else {
                settings.financial.financialCloseField = null;
            }
        }

        // Fill order matters because each pick is added to usedFields and narrows the fallback for
        // the slots after it.
        if (settings.financial.financialOpenField == null) {
            settings.financial.financialOpenField = selectBestFieldContaining("open", validSeries, usedFields);
        }

        if (settings.financial.financialHighField == null) {
            settings.financial.financialHighField = selectBestFieldContaining("high", validSeries, usedFields);
        }

        if (settings.financial.financialLowField == null) {
            settings.financial.financialLowField = selectBestFieldContaining("low", validSeries, usedFields);
        }

        if (settings.financial.financialCloseField == null) {
            settings.financial.financialCloseField = selectBestFieldContaining("close", validSeries, usedFields);
        }

        if (settings.financial.financialOpenField != null &&
            settings.financial.financialHighField != null &&
            settings.financial.financialLowField != null &&
            settings.financial.financialCloseField != null) {
            valid = true;
        }
        return valid;
    }

    /**
     * The name match is case-insensitive, takes the first hit in list order and does not consult
     * usedFields; only the fallback skips names that are already used. An empty list gives null.
     */
    private static String selectBestFieldContaining(String fragment, java.util.List<String> validFields, java.util.Set<String> usedFields) {
        String selectedField = null;
        String fragLower = fragment.toLowerCase();
        for (String name : validFields) {
            String nameLower = name.toLowerCase();
            if (nameLower.contains(fragLower)) {
                selectedField = name;
                break;
            }
        }
        // fall back to the first field not assigned yet
        if (selectedField == null) {
            for (String name : validFields) {
                if (!usedFields.contains(name)) {
                    selectedField = name;
                    break;
                }
            }
        }
        // Recording the pick keeps later fallback picks from reusing this column.
        if (selectedField != null) {
            usedFields.add(selectedField);
        }
        return selectedField;
    }

    /**
     * Averages map to the matching moving-average types; values without a case give null, and a
     * null argument throws NullPointerException from the enum switch.
     */
    public static TrendlineType translateTrendType(DashboardTrendlineType settingsValue) {
        TrendlineType trendlineType = null;
        switch (settingsValue) {
            case LINEAR_FIT:
                trendlineType = TrendlineType.LINEAR_FIT;
                break;
            case QUADRATIC_FIT:
                trendlineType = TrendlineType.QUADRATIC_FIT;
                break;
            case CUBIC_FIT:
                trendlineType = TrendlineType.CUBIC_FIT;
                break;
            case QUARTIC_FIT:
                trendlineType = TrendlineType.QUARTIC_FIT;
                break;
            case LOGARITHMIC_FIT:
                trendlineType = TrendlineType.LOGARITHMIC_FIT;
                break;
            case EXPONENTIAL_FIT:
                trendlineType = TrendlineType.EXPONENTIAL_FIT;
                break;
            case POWER_LAW_FIT:
                trendlineType = TrendlineType.POWER_LAW_FIT;
                break;
            case SIMPLE_AVERAGE:
                trendlineType = TrendlineType.SIMPLE_MOVING_AVERAGE;
                break;
            case EXPONENTIAL_AVERAGE:
                trendlineType = TrendlineType.EXPONENTIAL_MOVING_AVERAGE;
                break;
            case MODIFIED_AVERAGE:
                trendlineType = TrendlineType.MODIFIED_MOVING_AVERAGE;
                break;
            case CUMULATIVE_AVERAGE:
                trendlineType = TrendlineType.CUMULATIVE_MOVING_AVERAGE;
                break;
            case WEIGHTED_AVERAGE:
                trendlineType = TrendlineType.WEIGHTED_MOVING_AVERAGE;
                break;
            default:
                break;
        }
        return trendlineType;
    }

    /**
     * Wraps the offset with modulo only when it is past the end, with no lightening, unlike
     * requestBrushForChartAtIndex; the offset should be non-negative.
     */
    public static SolidColorBrush getBrushColorFromThemeAndOffset(DashboardTheme dashboardTheme, int offset) {
        if (offset >= dashboardTheme.palette.getBrushes().size()) {
            offset = offset % dashboardTheme.palette.getBrushes().size();
        }
        return (SolidColorBrush) dashboardTheme.palette.getBrushes().get(offset);
    }

    public static com.lorvotor.mobilechart.FormatSettingsNumberType newChartFormatFromModel(DashboardNumberFormattingType settingsValue) {
        com.lorvotor.mobilechart.FormatSettingsNumberType format =
                com.lorvotor.mobilechart.FormatSettingsNumberType.NUMBER;
        // Null is treated as NUMBER, and NONE maps to NUMBER too; values without a case keep the
        // NUMBER default.
        if (settingsValue == null) settingsValue = DashboardNumberFormattingType.NUMBER;
        switch (settingsValue) {
            case PERCENT:
                format = FormatSettingsNumberType.PERCENT;
                break;
            case NUMBER:
            case NONE:
                format = FormatSettingsNumberType.NUMBER;
                break;
            case CURRENCY:
                format = FormatSettingsNumberType.CURRENCY;
                break;
        }
        return format;
    }

    /**
     * Only stacked bar, stacked area and stacked column can use a percent axis; other types get
     * false whatever the setting.
     */
    public static boolean usePercentAxis(Boolean settingsValue, RPMChartType chartType) {
        boolean percentAxis = false;
        if (chartType == RPMChartType.RPMChartTypeStackedBar || chartType == RPMChartType.RPMChartTypeStackedArea ||
            chartType == RPMChartType.RPMChartTypeStackedColumn) {
            // With no explicit setting, only stacked area defaults to a percent axis.
            if (settingsValue == null) {
                percentAxis = chartType == RPMChartType.RPMChartTypeStackedArea;
            }
            else percentAxis = settingsValue;
        }
        return percentAxis;
    }
}
