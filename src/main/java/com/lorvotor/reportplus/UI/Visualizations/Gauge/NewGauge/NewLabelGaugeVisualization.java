/*
 * Shows one numeric value as a label gauge, optionally with a shape and a color taken from a
 * matching band. setGaugeWithColumn reads the first row's number. If it is null, the gauge is
 * hidden and no data is flagged. Otherwise the value is reset to 0.0, and when bands are
 * configured, the band holding the value is chosen using the column's own min and max. That band's
 * color is applied at once, and its shape is applied inside the animation block together with the
 * new value. applyTheme builds on the base theme with typeface and minimum font size.
 */
package com.lorvotor.reportplus.UI.Visualizations.Gauge.NewGauge;

import android.content.Context;

import com.lorvotor.controls.GaugeViewType;
import com.lorvotor.mobilechart.ChartAnimationBlock;
import com.lorvotor.mobilechart.GaugeShape;
import com.lorvotor.mobilechart.RPGaugeBase;
import com.lorvotor.mobilechart.RPLabelGauge;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class NewLabelGaugeVisualization extends NewGaugeBaseVisualization {


    public NewLabelGaugeVisualization(Context context, GaugeViewType type) {
       super(context, type);
    }

    public RPGaugeBase resolveGauge() { return new RPLabelGauge(); }

    public void setGaugeWithColumn(int valColumn) {
        // Only row 0 is read; a null result drives the no-data branch.
        final Double value = DataManagerHelper.getCellNumberValue(getData(), 0, valColumn, true);

        if (value == null) {
            setNoData(true);

            _gauge.setVisibility(INVISIBLE);
        } else {
            /* reset gauge value */
            _gauge.setValue(0.0);

            // Fetched only when there is a value, since it is needed only for band lookup.
            final GaugeVisualizationSettings settings = getGaugeSettings();

            GaugeShape shape = GaugeShape.NONE;

            // Without bands, the shape stays NONE and no band color is applied.
            if (settings.gaugeBands != null) {
                // Unlike the dial gauge, the band range here comes from the column's data min and
                // max, not from the settings' minimum and maximum.
                MinMaxRange range = DataManagerHelper.findMinMax(getData(), valColumn);
                BandBase band = DataManagerHelper.findBandFor(settings.gaugeBands, value, range);

                if (band != null) {
                    // The color is set directly, outside the animation block, while the shape
                    // waits for the block.
                    _gauge.setValueColor(StyleSettingsHelper.createColorFromBandColorType(band.color, currentTheme));

                    shape = getGaugeShape(band.shape);
                }
            }

            // shape is reassigned above, so it is not effectively final and cannot be captured by
            // the anonymous class; this copy can.
            final GaugeShape finalShape = shape;

            /* Change the value and animate */
            _gauge.animate(new ChartAnimationBlock() {
                @Override
                public void invoke() {
                    // Runs inside animate, moving from the 0.0 reset to the cell value over
                    // getAnimationDuration().
                    _gauge.setValue(value);

                    ((RPLabelGauge)_gauge).setShape(finalShape);
                }
            }, super.getAnimationDuration());
        }
    }

    /* Theme */
    @Override
    public void applyTheme(DashboardTheme theme) {
        // The base call sets the maximum label font size and text color; this adds the typeface
        // and minimum font size, and setting the text color again here has the same result.
        super.applyTheme(theme);


        /* Apply Label Gauge Settings */
        _gauge.setTextColor(theme.foregroundColor);
        _gauge.setFontName(theme.getValueTypeface());
        _gauge.setLabelMinFontSize(theme.valueFontSizeSmall);
    }

    /* GaugeShape */
    GaugeShape getGaugeShape(DashboardShapeType shape) {
        GaugeShape gaugeShape;

        // A switch on a null enum throws NullPointerException, so this needs a non-null shape; it
        // is only called with the shape of a band that was found.
        switch (shape) {

            case DASH:
                gaugeShape = GaugeShape.DASH;
                break;
            case CIRCLE:
                gaugeShape = GaugeShape.CIRCLE;
                break;
            case ARROW_UP:
                gaugeShape = GaugeShape.ARROW_UP;
                break;
            case ARROW_DOWN:
                gaugeShape = GaugeShape.ARROW_DOWN;
                break;
            case ARROW_LEFT:
                gaugeShape = GaugeShape.ARROW_LEFT;
                break;
            case ARROW_RIGHT:
                gaugeShape = GaugeShape.ARROW_RIGHT;
                break;
            // Any shape type without a case here, such as a new enum value, maps to NONE.
            default:
                gaugeShape = GaugeShape.NONE;
        }

        return gaugeShape;
    }
}
