/*
 * Draws up to four axis border lines (left, right, top, bottom) in the primary axis line color and
 * thickness. The frame overrides make the base render clip to, and take its origin from, the
 * snapshot's axisLinesFrame values instead of the canvas frame. Each side is drawn only when its
 * flag is set.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class AxisLineLayer extends CalculatedLayer {

    @Override
    public float frameX(SnapshotBase info) {
        return ((SeriesSnapshot)info).axisLinesFrameX;
    }

    @Override
    public float frameY(SnapshotBase info) {
        return ((SeriesSnapshot)info).axisLinesFrameY;
    }

    @Override
    public float frameWidth(SnapshotBase info) {
        return ((SeriesSnapshot)info).axisLinesFrameWidth;
    }

    @Override
    public float frameHeight(SnapshotBase info) {
        return ((SeriesSnapshot)info).axisLinesFrameHeight;
    }

    @Override
    public void renderLayer(Canvas canvas, SnapshotBase baseInfo, float originX, float originY, float frameWidth, float frameHeight) {
        SeriesSnapshot info = (SeriesSnapshot)baseInfo;
        // A zero or negative thickness draws no lines at all.
        if (info.axisLineThickness > 0) {
            NativeUtility util = NativeUtility.utility();
            int color = info.primaryAxisLineColor;
            float thickness = info.axisLineThickness;
            if (info.hasLeftAxis) {
                util.drawLine(canvas, originX, originY, originX, originY + frameHeight, color, thickness);
            }
            if (info.hasRightAxis) {
                // The right line is inset by its thickness so it stays inside the frame. For
                // example, originX 10, width 200 and thickness 2 put it at x = 208.
                float offset = originX + frameWidth - info.axisLineThickness;
                util.drawLine(canvas, offset, originY, offset, originY + frameHeight, color, thickness);
            }
            if (info.hasTopAxis) {
                util.drawLine(canvas, originX, originY, originX + frameWidth, originY, color, thickness);
            }
            if (info.hasBottomAxis) {
                // The bottom line is inset by its thickness in the same way, so it stays inside
                // the clipped frame height.
                float offset = originY + frameHeight - info.axisLineThickness;
                util.drawLine(canvas, originX, offset, originX + frameWidth, offset, color, thickness);
            }
        }
    }
}
