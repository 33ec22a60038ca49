/*
 * Draws one numeric value as a gauge on a min–max scale. setGaugeWithColumn reads the first row's
 * number from the value column and builds the scale from the settings' minimum and maximum plus
 * the column data. It colors the value with the color of the band that holds it, then resets the
 * gauge to the range minimum and animates it to the value. A null cell hides the gauge and flags
 * no data.
 */
package com.lorvotor.reportplus.UI.Visualizations.Gauge.NewGauge;

import android.content.Context;

import com.lorvotor.controls.GaugeViewType;
import com.lorvotor.mobilechart.ChartAnimationBlock;
import com.lorvotor.mobilechart.RPGauge;
import com.lorvotor.mobilechart.RPGaugeBase;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class NewGaugeVisualization extends NewGaugeBaseVisualization {
    public NewGaugeVisualization(Context context, GaugeViewType type) {
        super(context, type);
    }

    public RPGaugeBase resolveGauge() { return new RPGauge(); }

    public void setGaugeWithColumn(int valColumn) {
        GaugeVisualizationSettings settings = getGaugeSettings();

        // This range sets the gauge scale through setMin/setMax and is also passed to the band
        // lookup.
        MinMaxRange range = DataManagerHelper.resolveRange(settings.minimum, settings.maximum, _data, valColumn, false);

        // Only row 0 is read; null means the cell has no numeric value.
        Double number = DataManagerHelper.getCellNumberValue(getData(), 0, valColumn, true);

        if (number == null) {
            _gauge.setVisibility(INVISIBLE);

            setNoData(true);
        } else {
            _gauge.setVisibility(VISIBLE);

            setNoData(false);

            /* try to find a band for the gauge */
            BandBase band = DataManagerHelper.findBandFor(settings.gaugeBands, number, range);

            // The band color is resolved against the current theme and stored in a final local so
            // the animation block below can capture it.
            final int bandColor = StyleSettingsHelper.createColorFromBandColorType(band.color, currentTheme);


            // Resetting to the minimum first makes each load animate from the bottom of the scale;
            // with range 0–100 and value 40, the gauge jumps to 0 and then animates to 40.
            _gauge.setValue(range.min);

            ((RPGauge)_gauge).setMin(range.min);
            ((RPGauge)_gauge).setMax(range.max);

            /* Change the value and animate */
            _gauge.animate(new ChartAnimationBlock() {
                @Override
                public void invoke() {
                    // Color and value are set inside the block passed to animate, which runs with
                    // the duration from getAnimationDuration().
                    _gauge.setValueColor(bandColor);
                    _gauge.setValue(number);

                }
            }, super.getAnimationDuration());
        }
    }
}
