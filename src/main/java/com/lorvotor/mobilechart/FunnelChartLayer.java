/*
 * Draws each visible funnel slice as a filled, outlined quadrilateral centered on the snapshot's
 * centerX. It stacks them from the bottom edge of the area upward in visible order. Selected
 * slices use the snapshot's selection fill, outline color and stroke width in place of their own.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class FunnelChartLayer extends CalculatedLayer {
    public void renderLayer(Canvas ctx, SnapshotBase snapshot, float x, float y, float width, float height) {
        FunnelChartSnapshot funnelChartSnapshot = (FunnelChartSnapshot) snapshot;
        if (funnelChartSnapshot.visibleSliceCount != 0) {
            float yPos = y + height;
            float centerX = x + funnelChartSnapshot.centerX;
            int i;

            // The two point arrays are reused and overwritten for every slice.
            float[] xPoints = new float[4];
            float[] yPoints = new float[4];

            for (i = 0; i < funnelChartSnapshot.visibleSliceCount; ++i) {
                FunnelChartSlice currentSlice = (FunnelChartSlice) funnelChartSnapshot.resolveVisibleSliceAtIndex(i);
                int elementForegroundColor = currentSlice.isSelected ? funnelChartSnapshot.selectedSliceColor : currentSlice.fillColor;
                int elementStrokeColor = currentSlice.isSelected ? funnelChartSnapshot.selectedSliceOutlineColor : currentSlice.strokeColor;
                float elementStrokeThickness = currentSlice.isSelected ? funnelChartSnapshot.selectedSliceOutlineStrokeWidth : currentSlice.strokeWidth;

                // Points run bottom-right, bottom-left, top-left, top-right (indexes 0 to 3); e.g.
                // centerX 150, bottomWidth 100 and topWidth 60 give x values 200, 100, 120, 180.
                xPoints[1] = centerX - currentSlice.bottomWidth / 2;
                xPoints[0] = centerX + currentSlice.bottomWidth / 2;
                xPoints[2] = centerX - currentSlice.topWidth / 2;
                xPoints[3] = centerX + currentSlice.topWidth / 2;

                yPoints[1] = yPos;
                yPoints[0] = yPos;
                yPoints[3] = yPos - currentSlice.height;
                yPoints[2] = yPos - currentSlice.height;

                // Advancing yPos here makes the next slice start at this slice's top edge.
                yPos -= currentSlice.height;

                NativeUtility.utility().drawCustomShape(ctx, xPoints, yPoints, true, elementForegroundColor, elementStrokeColor, elementStrokeThickness);
            }
        }
    }

    public FunnelChartLayer() {
    }
}
