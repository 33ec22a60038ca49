/*
 * Draws slice data as a funnel with a uniform slope and labels outside on the left, and answers a
 * single tap by showing or hiding a popup. A tap while the popup is visible only hides it.
 * Otherwise the tap point is moved into the chart's coordinates, and the first item under it
 * becomes the current row. The popup then shows that item's legend text, the value column label,
 * the formatted value and the percentage.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.mobilechart.FunnelChart;
import com.lorvotor.mobilechart.FunnelChartDisplayMode;
import com.lorvotor.mobilechart.FunnelChartLabelLocation;
import com.lorvotor.mobilechart.SliceChartBase;
import com.lorvotor.mobilechart.TooltipItem;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartData;

import java.util.ArrayList;

public class NewFunnelChartVisualization extends NewSliceChartBaseVisualization {

    public NewFunnelChartVisualization(final Context context, final RPMChartType chartType) {
        super(context, chartType);
    }

    public SliceChartBase createChart() {
        final FunnelChart funnelChart = new FunnelChart();
        funnelChart.setDisplayMode(FunnelChartDisplayMode.UNIFORM_SLOPE);
        funnelChart.setLabelLocation(FunnelChartLabelLocation.OUTSIDE_LEFT);
        // Adds the funnel as a child view, so createChart both creates the chart and places it in
        // this view.
        this.addView(funnelChart);
        return funnelChart;
    }

    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        if (popupContainer.getVisibility() == View.VISIBLE) {
            popupContainer.hidePopup();
        }
        else {
            final CGPoint childRelativeLocation = this.getChildRelativeLocation(this._chart);
            // Adds the chart's offset inside this view: with the chart at (10, 40), a tap at (5,
            // 5) checks the point (15, 45).
            final float x = motionEvent.getX() + childRelativeLocation.x;
            final float y = motionEvent.getY() + childRelativeLocation.y;
            final ArrayList<TooltipItem> itemsAtPoint = this._chart.getItemsAtPoint(x, y);
            if (itemsAtPoint.size() != 0) {
                final TooltipItem tooltipItem = itemsAtPoint.get(0);
                this.currentRow = tooltipItem.index;
                NewChartData newChartData;
                if (tooltipItem.index >= 0) {
                    newChartData = this._chartData.get(tooltipItem.index);
                    // Fills a missing legend text from the label on the stored item itself, so the
                    // value remains for later taps.
                    if (newChartData.legendText == null) {
                        newChartData.legendText = newChartData.label;
                    }
                }
                else {
                    newChartData = new NewChartData();
                    newChartData.label = tooltipItem.valueLabel;
                    newChartData.legendText = tooltipItem.valueLabel;
                    newChartData.value = tooltipItem.value;
                }
                final NumberFormattingSpec numberFormattingSpec = new NumberFormattingSpec();
                numberFormattingSpec.decimalDigits = 2;
                numberFormattingSpec.formatType = DashboardNumberFormattingType.NUMBER;
                numberFormattingSpec.negativeFormat = DashboardNegativeFormatType.PARENTHESIS;
                // The popup is anchored at a zero-size rectangle at the tap point, and its text
                // sections are separated by '|'.
                this.popupContainer.show(new CGRect(x, y, 0.0f, 0.0f), newChartData.legendText + "|" + DataManagerHelper.resolveColumnLabel(this._data, this._valueCol) + "|" + tooltipItem.valueFormatted + " (" + tooltipItem.percentage + ")\n");
            }
        }
        // Reports every tap as handled, whether or not an item was hit.
        return true;
    }
}
