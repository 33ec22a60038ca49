/*
 * Draws the funnel slice labels and, when labels sit outside the funnel, leader lines from each
 * slice to its label. It walks the visible slices bottom-up in the same order as FunnelChartLayer,
 * moving yPos up by each slice's height. It reads the label text, positions and sizes already
 * stored on each slice.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class FunnelChartLabelLayer extends CalculatedLayer {
    public void renderLayer(Canvas ctx, SnapshotBase snapshot, float x, float y, float width, float height) {
        FunnelChartSnapshot funnelChartSnapshot = (FunnelChartSnapshot) snapshot;
        if (funnelChartSnapshot.labelLocation != FunnelChartLabelLocation.NO_LABELS) {
            float yPos = y + height;
            // This is the fixed length of the short horizontal run next to an outside label.
            float horizontalLineLength = 20;

            for (int i = 0; i < funnelChartSnapshot.visibleSliceCount; ++i) {
                FunnelChartSlice slice = (FunnelChartSlice) funnelChartSnapshot.resolveVisibleSliceAtIndex(i);
                int fontForegroundColor = funnelChartSnapshot.fontColor;
                if (slice.isLabelVisible) {
                    NativeUtility.utility().drawText(
                            ctx,
                            slice.labelPositionX,
                            slice.labelPositionY,
                            0f,
                            slice.label,
                            fontForegroundColor,
                            funnelChartSnapshot.fontSizeToUse,
                            funnelChartSnapshot.fontName,
                            slice.labelSize.height);

                    // Any location except INSIDE gets leader lines; NO_LABELS never reaches here.
                    if (funnelChartSnapshot.labelLocation != FunnelChartLabelLocation.INSIDE) {
                        float centerX = funnelChartSnapshot.centerX;
                        float x1 = x + centerX;
                        float x2 = slice.labelPositionX;
                        float x3 = x2;
                        // yPos is the slice's bottom edge, so y1 is the slice's vertical middle;
                        // e.g. yPos 300 and height 40 give 280. y3 is the label's vertical middle.
                        float y1 = yPos - slice.height / 2;
                        float y2 = y1;
                        float y3 = slice.labelPositionY + slice.labelSize.height / 2.0f;

                        if (funnelChartSnapshot.labelLocation == FunnelChartLabelLocation.OUTSIDE_LEFT) {
                            // A quarter of the summed widths is half the average width, so x1
                            // moves from the center to the middle of the left side; e.g. widths
                            // 200 and 120 move it by 80. x3 becomes the label's right edge, and x2
                            // lies 20 beyond it.
                            x1 -= (slice.bottomWidth + slice.topWidth) / 4;
                            x2 += slice.labelSize.width + horizontalLineLength;
                            x3 += slice.labelSize.width;
                        }
                        if (funnelChartSnapshot.labelLocation == FunnelChartLabelLocation.OUTSIDE_RIGHT) {
                            // For a right label, x1 moves to the right side, x3 stays at the
                            // label's left edge and x2 lies 20 to its left.
                            x1 += (slice.bottomWidth + slice.topWidth) / 4;
                            x2 -= horizontalLineLength;
                        }

                        // leader line: horizontal from the slice, then to the label
                        NativeUtility.utility().drawLine(ctx, x1, y1, x2, y2, fontForegroundColor, 1);
                        // The second segment joins the end of the run to the label's middle,
                        // slanting when the label and slice middles differ in height.
                        NativeUtility.utility().drawLine(ctx, x2, y2, x3, y3, fontForegroundColor, 1);
                    }
                }

                // yPos moves up even for slices whose label is hidden, which keeps later labels
                // lined up with their slices.
                yPos -= slice.height;
            }
        }
    }

    public FunnelChartLabelLayer() {
    }
}
