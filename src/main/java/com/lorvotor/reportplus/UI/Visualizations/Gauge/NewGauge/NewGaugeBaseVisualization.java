/*
 * Hosts one chart gauge view that a subclass builds, and keeps it hidden until usable data
 * arrives. The constructor gets the gauge from resolveGauge and adds it as a child. applyTheme
 * pushes the theme's large value font size and foreground color onto it, and layoutVisualization
 * sizes it to the whole area it is given. handleData finds the value column named in the gauge
 * settings, applies that column's number formatting, shows the gauge and passes the column index
 * to setGaugeWithColumn, which subclasses fill in. If there is no data or no matching column, the
 * gauge is hidden and no data is flagged.
 */
package com.lorvotor.reportplus.UI.Visualizations.Gauge.NewGauge;

import android.content.Context;

import com.lorvotor.controls.GaugeViewType;
import com.lorvotor.mobilechart.FormatSettingsNegativeNumberMode;
import com.lorvotor.mobilechart.FormatSettingsNumberType;
import com.lorvotor.mobilechart.RPGaugeBase;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

public class NewGaugeBaseVisualization extends VisualizationBase {

    /**
     * Gauge view built by resolveGauge in the constructor; subclasses cast it to their own
     * concrete gauge type.
     */
    RPGaugeBase _gauge;
    GaugeViewType _type;

    /* Constructor */
    public NewGaugeBaseVisualization(Context context, GaugeViewType type) {
        super(context);


        // resolveGauge is called from this constructor, so a subclass override runs before that
        // subclass's own field initializers and must not depend on them.
        _gauge = resolveGauge();

        _type = type;

        // Starts hidden; handleData shows it only once a value column has been resolved.
        _gauge.setVisibility(INVISIBLE);

        addView(_gauge);
    }

    /* Overridden by subclasses to create the gauge */
    public RPGaugeBase resolveGauge(){ return null; }

    /* Theme */
    public void applyTheme(DashboardTheme theme) {
        super.applyTheme(theme);

        /* Apply Value Label Settings */
        _gauge.setLabelMaxFontSize(theme.valueFontSizeLarge);

        /* Apply Common Settings */
        _gauge.setTextColor(theme.foregroundColor);
    }

    /* Layout */
    @Override
    public void layoutVisualization(int xStart, int yStart, int xLength, int yLength) {

        measureView(_gauge, xStart, yStart, xLength, yLength);
    }

    /* Settings */
    public GaugeVisualizationSettings getGaugeSettings() {
        // The cast requires the item's visualization settings to be GaugeVisualizationSettings.
        return (GaugeVisualizationSettings)getItem().visualizationSettings;
    }

    public int resolveColumnIndexFromSettings() {
        String valueColumnName = getGaugeSettings().valueColumnName;

        // The index comes from DataManagerHelper by field name; handleData treats -1 as "column
        // not found".
        return DataManagerHelper.resolveColumnIndexForFieldName(getData(), valueColumnName);
    }

    /* Data */
    @Override
    public void handleData(ITabularData rpTable) {
        super.handleData(rpTable);

        if (hasData()) {
            int valColIndex = resolveColumnIndexFromSettings();

            if (valColIndex != -1) {
                // Formatting is set before the subclass sets the value, so the value is drawn with
                // the column's format.
                applyGaugeFormatting(valColIndex);

                _gauge.setVisibility(VISIBLE);

                // The subclass can still hide the gauge and flag no data if the first row's cell
                // holds no number.
                setGaugeWithColumn(valColIndex);
            } else {
                _gauge.setVisibility(INVISIBLE);

                setNoData(true);
            }
        } else {
            _gauge.setVisibility(INVISIBLE);

            setNoData(true);
        }

        // Reached on every branch, including no data, so the delegate always learns that loading
        // finished.
        delegate.visualizationDataLoaded();
    }

    /**
     * Does nothing here; subclasses read the cell and set the gauge value.
     */
    public void setGaugeWithColumn(int valColumn) {}

    public void applyGaugeFormatting(int valColumn) {

        // A negative index skips the spec lookup and falls through to the default formatting
        // below.
        if (valColumn >= 0) {
            NumberFormattingSpec formattingSpec = (NumberFormattingSpec)DataManagerHelper.getFormattingSpecForColumn(valColumn, getItem());

            if (formattingSpec != null) {

                _gauge.setValueFormatFractionDigits(formattingSpec.decimalDigits);
                // Only PARENTHESIS maps to PARENS; every other negative format becomes MINUS.
                _gauge.setValueFormatNegativeMode(formattingSpec.negativeFormat == DashboardNegativeFormatType.PARENTHESIS
                        ? FormatSettingsNegativeNumberMode.PARENS
                        : FormatSettingsNegativeNumberMode.MINUS );
                _gauge.setValueFormatType(ChartUtility.newChartFormatFromModel(formattingSpec.formatType));
                _gauge.setValueFormatUseMKFormatting(formattingSpec.applyMkFormat);
                // A null currency symbol falls back to "$", the same as the default branch.
                _gauge.setValueFormatCurrencySymbol(formattingSpec.currencySymbol != null ? formattingSpec.currencySymbol : "$");
                _gauge.setValueFormatShowGroupingSeparator(formattingSpec.showGroupingSeparator);
                // Returning here keeps the default values below from overwriting the column's
                // spec.
                return;
            }

        }

        /* Formatting with default values */
        _gauge.setValueFormatFractionDigits(2);
        // Reached when the index is negative or the column has no NumberFormattingSpec: two
        // fraction digits, minus sign, plain number type, MK formatting on, "$" currency and
        // grouping separator on.
        _gauge.setValueFormatNegativeMode(FormatSettingsNegativeNumberMode.MINUS);
        _gauge.setValueFormatType(FormatSettingsNumberType.NUMBER);
        _gauge.setValueFormatUseMKFormatting(true);
        _gauge.setValueFormatCurrencySymbol("$");
        _gauge.setValueFormatShowGroupingSeparator(true);
    }

    /* Util */
    public void resetGauge() {}
}
