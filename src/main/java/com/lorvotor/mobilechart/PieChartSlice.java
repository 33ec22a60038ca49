/*
 * Holds the drawn state of one pie slice: its angles in degrees, its radial extents as fractions
 * of the available radius, its exploded origin and the points used for leader lines. copyTo copies
 * all of these fields after the base fields. transition blends a subset of them into a target
 * slice for animation. containsPoint tests a screen point against the slice's angle range and
 * against the ring between its inner and outer extents.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;

public class PieChartSlice extends SliceBase {
    // starting point and ending point of the slice in degrees
    public float startAngle = 0.0f;
    public float endAngle = 0.0f;
    public float labelExtent = 0.0f;
    // how far out the slice is pulled when exploded
    public float explosionExtent;
    public float outerMidAngle;
    // direction to draw slice labels, and any other curved text
    public boolean isClockwise;
    
    // how far away from the center the slice ends
    public float outerExtent = 0.0f;
    // how far away from the center the slice starts
    public float innerExtent = 0.0f;
    /**
     * The point the slice is drawn from once exploded; its distance from the snapshot centre is
     * how far the slice has moved out.
     */
    public float explodedOriginX;
    public float explodedOriginY;
    // label placement
    public float outerMidPointX;
    public float outerMidPointY;
    /**
     * Radius fraction at which the leader line from the outer midpoint ends.
     */
    public float outerMidLabelRadius;
    public float labelTerminusPointX;
    public float labelTerminusPointY;
    public float outerMidPointBranchX;
    public float outerMidPointBranchY;

    public void copyTo(SliceBase slice) {
        super.copyTo(slice);
        PieChartSlice nextSlice = (PieChartSlice) slice;
        nextSlice.labelExtent = labelExtent;
        nextSlice.startAngle = startAngle;
        nextSlice.endAngle = endAngle;
        nextSlice.explosionExtent = explosionExtent;
        nextSlice.outerMidAngle = outerMidAngle;
        nextSlice.isClockwise = isClockwise;
        nextSlice.innerExtent = innerExtent;
        nextSlice.outerExtent = outerExtent;
        nextSlice.explodedOriginX = explodedOriginX;
        nextSlice.explodedOriginY = explodedOriginY;
        nextSlice.outerMidPointX = outerMidPointX;
        nextSlice.outerMidPointY = outerMidPointY;
        nextSlice.outerMidLabelRadius = outerMidLabelRadius;
        nextSlice.labelTerminusPointX = labelTerminusPointX;
        nextSlice.labelTerminusPointY = labelTerminusPointY;
        nextSlice.outerMidPointBranchX = outerMidPointBranchX;
        nextSlice.outerMidPointBranchY = outerMidPointBranchY;
    }

    @Override
    public void transition(SliceBase toSlice, double percentCompleted) {
        super.transition(toSlice, percentCompleted);
        PieChartSlice nextSlice = (PieChartSlice) toSlice;
        nextSlice.startAngle = CPMathUtility.transitionNativeNumber(this.startAngle, nextSlice.startAngle, percentCompleted);
        nextSlice.endAngle = CPMathUtility.transitionNativeNumber(this.endAngle, nextSlice.endAngle, percentCompleted);
        nextSlice.explosionExtent = CPMathUtility.transitionNativeNumber(this.explosionExtent, nextSlice.explosionExtent, percentCompleted);
        nextSlice.outerMidAngle = CPMathUtility.transitionNativeNumber(this.outerMidAngle, nextSlice.outerMidAngle, percentCompleted);
        nextSlice.innerExtent = CPMathUtility.transitionNativeNumber(this.innerExtent, nextSlice.innerExtent, percentCompleted);
        nextSlice.outerExtent = CPMathUtility.transitionNativeNumber(this.outerExtent, nextSlice.outerExtent, percentCompleted);
        nextSlice.labelTerminusPointX = CPMathUtility.transitionNativeNumber(this.labelTerminusPointX, nextSlice.labelTerminusPointX, percentCompleted);
        nextSlice.labelTerminusPointY = CPMathUtility.transitionNativeNumber(this.labelTerminusPointY, nextSlice.labelTerminusPointY, percentCompleted);
        nextSlice.outerMidPointBranchX = CPMathUtility.transitionNativeNumber(this.outerMidPointBranchX, nextSlice.outerMidPointBranchX, percentCompleted);
        nextSlice.outerMidPointBranchY = CPMathUtility.transitionNativeNumber(this.outerMidPointBranchY, nextSlice.outerMidPointBranchY, percentCompleted);
    }

    public boolean containsPoint(SliceChartSnapshot psnapshot, float x, float y) {
        PieChartSnapshot snapshot = (PieChartSnapshot) psnapshot;
        float distX = x - snapshot.centerX;
        float distY = y - snapshot.centerY;

        float endExtent = this.outerExtent;
        // A slice exploded away from the centre reaches explosionExtent further out, so its hit
        // area grows with it.
        if (this.isExploded && snapshot.explodedDisplayStyle == ExplodedDisplayStyle.AWAY_FROM_CENTER) {
            endExtent += snapshot.explosionExtent;
        }
        float sliceRadius = (snapshot.availableSize / 2) * endExtent;
        float distanceFromCenter = (float)Math.sqrt(distX * distX + distY * distY);
        float explodedDistanceFromCenter = (float) Math.sqrt(Math.pow(this.explodedOriginX - snapshot.centerX, 2) + Math.pow(this.explodedOriginY - snapshot.centerY, 2));
        // The asin of |dy| over the distance gives an angle from 0 to 90, which the branches below
        // move into the correct quadrant. For dx = -3 and dy = 4 the distance is 5 and asin gives
        // 53.13; the second-quadrant rule then makes it 126.87. A point exactly at the centre
        // gives 0/0, so the angle is NaN and the point never matches.
        double angleForPoint = Math.asin(Math.abs(distY) / distanceFromCenter) * 180 / Math.PI;

        // Makes sure the angle ends up between 0 and 360
        if (distX < 0 && distY >= 0) {
            angleForPoint = 180 - angleForPoint;
        }
        else if (distX <= 0 && distY < 0) {
            angleForPoint += 180;
        }
        else if (distX > 0 && distY < 0) {
            angleForPoint = 360 - angleForPoint;
        }

        // adjust for angleOffset
        if (angleForPoint < ChartsUtility.normalizeAngle(snapshot.angleOffset)) {
            angleForPoint += 360;
        }

        // For the radial test with availableSize 400 and outerExtent 1, the slice radius is 200.
        // An innerExtent of 0.5 then puts the inner bound at 100, plus however far the exploded
        // origin has moved from the centre.
        return (angleForPoint >= this.startAngle && angleForPoint <= this.endAngle
            && distanceFromCenter >= this.innerExtent * sliceRadius + explodedDistanceFromCenter
            && distanceFromCenter <= sliceRadius);
    }
}
