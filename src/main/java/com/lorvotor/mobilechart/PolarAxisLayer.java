package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPPoint;

/**
 * Renders the axis for the polar chart. Note: PolarSeriesSnapshot must be bound to calling class.
 *
 */
public class PolarAxisLayer extends CalculatedLayer
{

    // region Public methods

    /**
     * Override this property to control the clip value when this layer is rendered.
     * @return Whether this layer is clipped
     */
    @Override
    public boolean shouldClip()
    {
        return false;
    }

    /**
     * Draws the grid on the screen
     * @param canvas The canvas
     * @param snapshot The ChartSnapshot
     * @param x The x
     * @param y The y
     * @param w The w
     * @param h The h
     */
    @Override
    public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h)
    {
        // The cast throws ClassCastException unless the caller passes a PolarSeriesSnapshot.
        PolarSeriesSnapshot s = (PolarSeriesSnapshot)snapshot;

        int color = s.primaryAxisLineColor;
        float thickness = s.axisLineThickness;

        float centerX = s.centerX;
        float centerY = s.centerY;

        // This is the inner edge of the ring, and circles closer to the center are not drawn.
        // Example: radius 200 with innerExtent 0.25 gives 50.
        float startPos = s.radius * s.innerExtent;

        // Draw major grid lines
        if(s.majorAxisLineThickness > 0f)
        {
            int numberOfLabels = s.numberOfMaxRadiusAxisLabels;
            float stepSize = s.radiusAxisStepSize;
            double min = s.radiusAxisMin;
            // The int cast truncates toward zero. Min 7.5 with step 2 becomes 6, and min -3 with
            // step 2 becomes -2.
            min = (int)(min / stepSize) * stepSize; // round to previous division
            // A value of -1 marks a linear axis; any other value is used as the log base.
            float logBase = -1f;
            if(s.radiusAxisIsLogarithmic)
                logBase = s.radiusAxisLogBase;
            if(min < 0 && logBase != -1f)
                min = 0; // log axis can't go less than zero
            // The bound is inclusive, so up to numberOfLabels + 1 circles are drawn, stopping at
            // the first one past the outer radius.
            for (int i = 0; i <= numberOfLabels; i++)
            {
                float val;
                // Log steps add base^i to min. Base 10 with min 0 gives 1, 10, 100.
                if(logBase != -1f)
                    val = (float)(Math.pow(logBase, i) + min);
                else
                    val = (float)(i * stepSize + min);

                float pos = s.distanceFromCenter(val);
                if(pos > s.radius) break;

                if(pos >= startPos && pos <= s.radius) // valid range
                {
                    NativeUtility.utility().drawCircle(canvas, centerX, centerY, pos, 0, s.majorAxisLineColor, s.majorAxisLineThickness);                    
                }
            }
        }

        // A zero thickness hides the outer circle, the angle spokes and the free-standing radius
        // axis together.
        if (s.axisLineThickness > 0)
        {
            NativeUtility.utility().drawCircle(canvas, centerX, centerY, s.radius, 0, color, thickness);

            if (s.angleAxisLabelOrientation != AngleAxisLabelOrientation.NO_LABELS)
            {
                int numberOfLabels = s.numberOfMaxAngleAxisLabels;
                float stepSize = s.angleAxisStepSize;
                double min = s.angleAxisMin;
                double max = s.angleAxisMax;

                int numberOfVisibleLabels;

                // Category mode steps one index at a time from startIndex to endIndex.
                if(s.mode == ChartAxisMode.NUMERIC_RADIUS_CATEGORY_VALUE)
                {
                    stepSize = 1;
                    min = (double)s.startIndex;
                    max = (double)s.endIndex;
                    
                    int potentialLabelCount = (s.endIndex - s.startIndex) + 1; // +1 because 7 to 7 is really one category but 7 - 7 is zero
                    // This is integer division and throws if valueInterval is zero. Example:
                    // indices 3 to 9 with interval 2 give 7 / 2 = 3 spokes.
                    numberOfVisibleLabels = potentialLabelCount / s.valueInterval;                    
                }
                else
                {
                    // Example: min 0, max 360 and step 45 give 8 spokes, at 0 through 315, because
                    // the loop bound below is exclusive.
                    numberOfVisibleLabels = (int)((s.angleAxisMax - s.angleAxisMin) / stepSize);
                }
                
                min = (int)(min / stepSize) * stepSize; // round to previous division

                float logBase = -1f;

                if(s.angleAxisIsLogarithmic)
                    logBase = s.angleAxisLogBase;

                if(min < 0 && logBase != -1f)
                    min = 0; // log axis can't go less than zero

                for (int i = 0; i < numberOfVisibleLabels; i++)
                {
                    float val;
                    if(logBase != -1f)
                        val = (float)(Math.pow(logBase, i) + min);
                    else
                    val = (float)(i * stepSize + min);
                    
                    if(val > max) break;

                    // Each spoke runs from the minimum to the maximum radius value at this angle.
                    CPPoint pt1 = s.calculateXYPosition(s.radiusAxisMin, val);
                    CPPoint pt2 = s.calculateXYPosition(s.radiusAxisMax, val);

                    NativeUtility.utility().drawLine(canvas, pt1.x, pt1.y, pt2.x, pt2.y, color, thickness);                    
                }
            }

            if (s.resolvedFreeStandingRadiusAxisVisible)
            {
                float x1 = s.radiusAxisFrameX;
                float y1 = s.radiusAxisFrameY;
                float x2;
                // A vertical axis keeps x fixed and spans the frame height; otherwise y stays
                // fixed and the line spans the frame width.
                if(s.freeStandingRadiusAxisOrientation == Orientation.VERTICAL) 
                     x2 = x1;
                else
                     x2 = x1 + s.radiusAxisFrameWidth;
                float y2; 
                
                if(s.freeStandingRadiusAxisOrientation  == Orientation.VERTICAL)
                    y2 = y1 + s.radiusAxisFrameHeight;
                else
                    y2 = y1;

                NativeUtility.utility().drawLine(canvas, x1, y1, x2, y2, color, thickness);                    
            }
        }        
    }
    
    // endregion //Public methods
} // PolarAxisLayer
