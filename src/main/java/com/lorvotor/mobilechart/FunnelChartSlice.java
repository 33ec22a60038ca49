/*
 * Holds one funnel slice's geometry on top of SliceBase: bottom and top widths, height, the left x
 * values and top y used for hit testing, and its position among visible slices. copyTo and
 * transition extend the base versions with these fields. containsPoint tests a point against the
 * trapezoid they describe.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;

public class FunnelChartSlice extends SliceBase {
    public float bottomWidth;
    public float topWidth;
    public float height;
    public float xTopLeft;
    public float xBottomLeft;
    public float yTop;
    public int visibleIndex;

    public FunnelChartSlice() {
        this.bottomWidth = 0;
        this.topWidth = 0;
        this.height = 0;
        // visibleIndex starts at -1 rather than 0, so a new slice does not share index 0 with the
        // first visible slice.
        this.visibleIndex = -1;
    }

    public void copyTo(SliceBase slice) {
        super.copyTo(slice);

        FunnelChartSlice funnelChartSlice = (FunnelChartSlice) slice;
        funnelChartSlice.height = this.height;
        funnelChartSlice.topWidth = this.topWidth;
        funnelChartSlice.bottomWidth = this.bottomWidth;
        funnelChartSlice.visibleIndex = this.visibleIndex;

        // The hit-test corners are copied with the sizes, so the copy answers containsPoint the
        // same way.
        funnelChartSlice.xTopLeft = this.xTopLeft;
        funnelChartSlice.xBottomLeft = this.xBottomLeft;
        funnelChartSlice.yTop = this.yTop;
    }

    public void transition(SliceBase toSlice, double progress) {
        super.transition(toSlice, progress);
        FunnelChartSlice toFunnelChartSlice = (FunnelChartSlice) toSlice;
        // Only the two widths are interpolated here, written into toSlice; its height and hit-test
        // fields keep their own values.
        toFunnelChartSlice.topWidth = CPMathUtility.transitionNativeNumber(this.topWidth, toFunnelChartSlice.topWidth, progress);
        toFunnelChartSlice.bottomWidth = CPMathUtility.transitionNativeNumber(this.bottomWidth, toFunnelChartSlice.bottomWidth, progress);
    }

    // The point is inside when the four triangles it forms with the edges add up to the slice's area
    public boolean containsPoint(SliceChartSnapshot snapshot, float xPos, float yPos) {
        // The right corners are the left corners plus each width, and yBottom is yTop plus height,
        // so y grows downward.
        float xTopRight = xTopLeft + this.topWidth;
        float xBottomRight = xBottomLeft + this.bottomWidth;
        float yBottom = this.yTop + this.height;

        float s, s1, s2, s3, s4;
        // E.g. a square (0,0), (10,0), (10,10), (0,10) has area 100; the point (5,5) makes four
        // triangles of 25 that sum to 100, while (20,5) makes 25, 50, 25 and 100, summing to 200.
        s = ChartsUtility.areaOfQuadrilateral(xTopLeft, this.yTop, xTopRight, this.yTop, xBottomRight, yBottom, xBottomLeft, yBottom);
        s1 = ChartsUtility.areaOfTriangle(xTopLeft, this.yTop, xTopRight, this.yTop, xPos, yPos);
        s2 = ChartsUtility.areaOfTriangle(xTopRight, this.yTop , xBottomRight, yBottom, xPos, yPos);
        s3 = ChartsUtility.areaOfTriangle(xBottomRight, yBottom, xBottomLeft, yBottom, xPos, yPos);
        s4 = ChartsUtility.areaOfTriangle(xBottomLeft, yBottom, xTopLeft, this.yTop , xPos, yPos);

        // Both sides count as equal when they differ by less than one whole unit, so 99.9 against
        // 100.1 matches as well as 100.2 against 100.9.
        return Math.abs((s1 + s2 + s3 + s4) - s) < 1;
    }
}
