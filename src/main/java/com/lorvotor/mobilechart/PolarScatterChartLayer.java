/*
 * Draws every series of a polar snapshot as circular markers, turning each item's radius and angle
 * values into screen points with calculateXYPosition, the same conversion the chart's tooltip hit
 * test uses, so drawn markers line up with their hit areas. Bubble series take each marker's size
 * from a third value, which can be rescaled. Scatter-line series also join consecutive plotted
 * items with line segments. Items whose radius or angle is NaN are skipped.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPPoint;

/**
 * Actual specific rendering instructions for polar chart must be done here.
 *
 */
public class PolarScatterChartLayer extends CalculatedLayer
{

    /**
     * Width of the segments that connect points in scatter-line series.
     */
    public static final float LINE_THICKNESS = 2;
    /**
     * Outline width drawn around every marker, bubbles included.
     */
    public static final float MARKER_STROKE_THICKNESS = 0.3f;
    
    ItemLayoutInfo _info = new ItemLayoutInfo();

    /**
     * Called every time a redraw is needed.
     * @param canvas The canvas
     * @param snapshot The PolarSeriesSnapshot
     */
    @Override
    
    public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h)
    {
        // The cast requires the layer to be rendered with a PolarSeriesSnapshot; any other
        // snapshot type throws ClassCastException here.
        PolarSeriesSnapshot s = (PolarSeriesSnapshot)snapshot;
        float markerSize = s.markerRadius;

        int color;
        float prev_x = 0;
        float prev_y = 0;
       
        for(int seriesIndex = 0; seriesIndex < s.seriesCount; seriesIndex++) {            
            SeriesObject series = s.seriesList.get(seriesIndex);
            CombinedDataItemType type = series.type;
            color = series.colors[0];
            // Reset for each series so that a scatter-line series never joins its first point to
            // the last point of the previous series.
            prev_x = prev_y = 0;
            boolean hasPrev = false;

            // The same shared itemCount bounds every series.
            for (int i = 0; i < s.itemCount; i++)
            {
                // Value slot 0 is the radius and slot 1 the angle; bubbles read their size from
                // slot 2.
                float valueRadius = (float)s.valueForItem(i, seriesIndex, 0);
                float valueAngle = (float)s.valueForItem(i, seriesIndex, 1);

                if(!Double.isNaN(valueRadius) && !Double.isNaN(valueAngle)) {
                    float actualMarkerSize = markerSize;

                    if(type == CombinedDataItemType.BUBBLE) {
                        float radius = (float)s.valueForItem(i, seriesIndex, 2);
                        // A bubble with a NaN size is dropped before the line bookkeeping, so it
                        // is neither drawn nor used as a line endpoint.
                        if(Double.isNaN(radius)) continue;
                        if(s.useRadiusScale)
                        {
                            // Rescales the raw size using the snapshot's marker value range and
                            // its min and max bubble radius.
                            radius = (float)ChartsUtility.getLinearSize(s.minMarkerRadiusValue, s.maxMarkerRadiusValue, 
                                    s.minBubbleRadius, s.maxBubbleRadius, radius);
                        }
                        actualMarkerSize = radius;
                    }

                    CPPoint currentPt = s.calculateXYPosition(valueRadius, valueAngle);                      

                    // draw line
                    if(type == CombinedDataItemType.SCATTER_LINE)
                    {
                        // The first plotted item has no predecessor, so only its marker is drawn.
                        if (hasPrev)
                        {
                            // Because skipped items never update prev_x and prev_y, this segment
                            // bridges any NaN gap back to the last plotted point.
                            NativeUtility.utility().drawLine(canvas, prev_x, prev_y, currentPt.x, currentPt.y, color, LINE_THICKNESS);
                        }

                        // update previous values.
                        prev_x = currentPt.x;
                        prev_y = currentPt.y;
                        hasPrev = true;
                    }

                    // draw our marker. 
                    NativeUtility.utility().drawCircle(canvas, currentPt.x, currentPt.y, actualMarkerSize, color, s.markerStrokeColor, MARKER_STROKE_THICKNESS);                                        
                }                            
            }            
        }
    }

} // PolarScatterChartLayer
