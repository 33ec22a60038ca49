/*
 * Builds a pie chart, or a doughnut when the chart type asks for one, and handles taps on it in
 * this class, since the chart's own user interaction is switched off. setItem sets the starting
 * angle from the widget settings, and applyTheme fixes label fonts at half the theme's small value
 * size. A tap on a slice explodes it with an animation and opens a popup showing its legend text,
 * the value column label, the formatted value and the percentage. The next tap while the popup is
 * visible closes it and implodes the slices again.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;
import android.view.MotionEvent;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.mobilechart.ChartAnimationBlock;
import com.lorvotor.mobilechart.ExplodedDisplayStyle;
import com.lorvotor.mobilechart.PieChart;
import com.lorvotor.mobilechart.PieChartLabelLocation;
import com.lorvotor.mobilechart.SliceChartBase;
import com.lorvotor.mobilechart.TooltipItem;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartData;

import java.util.ArrayList;

public class NewPieChartVisualization extends NewSliceChartBaseVisualization {
    /**
     * Inner extent passed to the chart only for the doughnut type; plain pies keep the chart's
     * default.
     */
    public static final float DOUGHNUT_INNER_EXTENT = 0.6f;

    public NewPieChartVisualization(Context context, RPMChartType type) {
        super(context, type);
    }

    @Override
    public SliceChartBase createChart() {
        PieChart chart = new PieChart();
        chart.setLabelLocation(PieChartLabelLocation.OUTSIDE_CORNER);

        // An exploded slice is drawn pushed outward from the centre, which is how a tapped slice
        // is highlighted.
        chart.setExplodedSliceDisplayStyle(ExplodedDisplayStyle.AWAY_FROM_CENTER);
        // With the chart's own interaction off, hit-testing and popups are done by onSingleTapUp
        // below.
        chart.setUserInteractionEnabled(false);

        if (_type == RPMChartType.RPMChartTypeDoughnut){
            chart.setInnerExtent(DOUGHNUT_INNER_EXTENT);
        }
        // The chart becomes a child view of this visualization before it is returned, so it is
        // laid out and drawn inside it.
        addView(chart);
        return chart;
    }

    @Override
    public void setItem(Widget item) {
        // _settings is read only after the base has taken in the widget.
        super.setItem(item);

        Integer pos = _settings.pieStartPosition;
        // A missing start position falls back to an angle offset of 0.
        if (pos == null) pos = 0;

        // pie starting position (angle)
        ((PieChart)_chart).setAngleOffset(pos);
    }

    @Override
    public void applyTheme(DashboardTheme theme) {
        super.applyTheme(theme);

        // reduce font size for pie chart
        _chart.setLabelMaxFontSize((int)(theme.valueFontSizeSmall * 0.5f));
        _chart.setLabelMinFontSize((int)(theme.valueFontSizeSmall * 0.5f));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Taps toggle: while a popup is showing, a tap only dismisses it and restores the slices.
        if (popupContainer.getVisibility() == VISIBLE) {
            popupContainer.hidePopup();
            implodeSlices();
        } else {
            // calculate virtual coordinates - that is where the point should be if chart was not scrolled
            CGPoint pt = getChildRelativeLocation(_chart);
            // Adding the chart's offset within this view turns the view-relative tap into the
            // chart's own coordinate space for hit-testing.
            float cx = pt.x + e.getX();
            float cy = pt.y + e.getY();

            final ArrayList al = _chart.getItemsAtPoint(cx, cy);

            // A tap on empty space is still consumed but shows nothing.
            if (al.size() == 0) {
                return true; // nothing to do
            }

            // Only the first hit item is used, even when several are returned.
            TooltipItem tooltipItem = (TooltipItem)al.get(0);
            currentRow = ((TooltipItem) al.get(0)).index;


            NewChartData data;
            // A non-negative index points into _chartData; otherwise a throwaway item is filled
            // from the tooltip's label and value.
            if (tooltipItem.index >= 0) {
                data = _chartData.get(tooltipItem.index);

                // The fallback is written onto the shared data item, so later taps reuse it.
                if (data.legendText == null) {
                    data.legendText = data.label;
                }
            } else {
                // create a temporary data item to show the tooltip
                data = new NewChartData();
                data.label = tooltipItem.valueLabel;
                data.legendText = tooltipItem.valueLabel;
                data.value = tooltipItem.value;
            }

            // The explosion runs as an animation lasting the chart's explosion duration.
            _chart.animate(new ChartAnimationBlock() {
                @Override
                public void invoke() {
                    _chart.explodeSliceAt(tooltipItem.index);
                }
            }, ((PieChart)_chart).getExplosionAnimationDuartion());

            // 2nd decimal places
            NumberFormattingSpec numberFormattingSpec = new NumberFormattingSpec();
            numberFormattingSpec.decimalDigits = 2;
            numberFormattingSpec.formatType = DashboardNumberFormattingType.NUMBER;
            numberFormattingSpec.negativeFormat = DashboardNegativeFormatType.PARENTHESIS;

            String lbl = DataManagerHelper.resolveColumnLabel(_data, _valueCol);
            // Zero-size rectangle anchors the popup at the tap point.
            CGRect rc = new CGRect(cx, cy, 0, 0);
            // Popup text is pipe-separated: legend text, value column label, then formatted value
            // with the tooltip percentage in parentheses, ending in a newline.
            popupContainer.show(rc, data.legendText + "|" +lbl + "|" + tooltipItem.valueFormatted + " (" + tooltipItem.percentage +")" + "\n");
        }

        // Every path returns true, so the tap is always consumed.
        return true;
    }
}
