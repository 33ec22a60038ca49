/*
 * Draws the text labels of the visible slices of a pie snapshot from geometry already stored in
 * each PieChartSlice and in the snapshot. The snapshot's resolved label location picks one style
 * for every slice in a pass. The inside and edge styles draw curved text along the slice, and the
 * outside styles draw straight text with one or two leader lines. This layer works out only one
 * position itself, the end of the leader line for the outside-center style; every other position
 * is read from stored fields.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPSize;

public class PieChartLabelLayer extends CalculatedLayer {

    public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h) {
        PieChartSnapshot pieSnapshot = (PieChartSnapshot) snapshot;
        // With labels turned off nothing is drawn, leader lines included.
        if (pieSnapshot.resolvedLabelLocation == PieChartLabelLocation.NO_LABELS) {
            return;
        }
        
        int totalSlices = pieSnapshot.visibleSliceCount;
        Typeface fontName = pieSnapshot.fontName;
        float fontSize = pieSnapshot.fontSizeToUse;
        int fontColor = pieSnapshot.fontColor;
        float innerExtent = pieSnapshot.innerExtent;
        float actualRadiusFactor = pieSnapshot.actualRadiusFactor;
        float centerX = pieSnapshot.centerX, centerY = pieSnapshot.centerY;
        for (int i = 0; i < totalSlices; i++) {
            PieChartSlice slice = (PieChartSlice) pieSnapshot.resolveVisibleSliceAtIndex(i);
            // A slice whose label is hidden gets neither text nor leader line.
            if (!slice.isLabelVisible) {
                continue;
            }
            
            float startDegree = slice.startAngle;
            float endDegree = slice.endAngle;
            String sliceLabel = slice.label;
            // Measured for every drawn label, but only the outside styles use the size, to centre
            // the text and to shorten the leader line.
            CPSize stringSize = NativeUtility.utility().measureText(sliceLabel, fontName, fontSize);
            switch (pieSnapshot.resolvedLabelLocation) {
                case INSIDE:
                case INSIDE_EDGE:
                case OUTSIDE_EDGE:
                    // The arc text is centred on the angle of the slice's outer midpoint at radius
                    // labelExtent. That angle is turned into 360 minus itself before conversion to
                    // radians, which reverses the direction of the angle that getAngleFromCenter
                    // returns.
                    CPPoint outerMidPoint = ChartsUtility.sliceOuterMidPoint(startDegree, endDegree, x, y, w, h, innerExtent, actualRadiusFactor);
                    float outerMidAngle = ChartsUtility.getAngleFromCenter(centerX, centerY, outerMidPoint.x, outerMidPoint.y);
                    NativeUtility.utility().drawCenteredArcText(canvas, centerX, centerY, slice.label, slice.labelExtent, CPMathUtility.convertDegreesToRadians(360f - outerMidAngle), fontColor, fontName, fontSize, slice.isClockwise);
                    break;
                default:
                    break;
            }
            
            if (pieSnapshot.resolvedLabelLocation == PieChartLabelLocation.OUTSIDE_CENTER) {
                NativeUtility.utility().drawCenteredCharacter(canvas, centerX, centerY, sliceLabel, slice.labelExtent, CPMathUtility.convertDegreesToRadians(360f - slice.outerMidAngle), fontColor, fontName, fontSize, 0);

                // The text box is projected onto the radial direction of the slice's mid angle as
                // |cos| times width plus |sin| times height, and dividing by availableSize turns
                // those pixels into a radius fraction. For a slice from 60 to 120 degrees the mid
                // angle is 90, so the offset is the full text height; with height 20 and
                // availableSize 400, 0.05 is taken off outerMidLabelRadius, and the line ends that
                // much closer to the centre.
                double midAngleRadians = (slice.startAngle + slice.endAngle) / 2 * 0.017453292519943295;
                double offset = Math.abs(Math.cos(midAngleRadians) * stringSize.width) + Math.abs(Math.sin(midAngleRadians) * stringSize.height);
                float outerMidLabelRadius = slice.outerMidLabelRadius - (float)offset / pieSnapshot.availableSize;
                CPPoint outerMidLabelPoint = ChartsUtility.sliceOuterMidPoint(startDegree, endDegree, x, y, w, h, innerExtent, outerMidLabelRadius);
                NativeUtility.utility().drawLine(canvas, slice.outerMidPointX, slice.outerMidPointY, outerMidLabelPoint.x, outerMidLabelPoint.y, fontColor, 1.0f);
            }
            else if (pieSnapshot.resolvedLabelLocation == PieChartLabelLocation.OUTSIDE_CORNER) {
                // The stored label position is treated as the text centre, so the text is shifted
                // back by half its measured width and height.
                NativeUtility.utility().drawText(canvas, slice.labelPositionX - stringSize.width / 2.0f, slice.labelPositionY - stringSize.height / 2.0f, 0, sliceLabel, fontColor, fontSize, fontName, stringSize.height);
                CPPoint outerMidLabelPoint = ChartsUtility.sliceOuterMidPoint(startDegree, endDegree, x, y, w, h, innerExtent, slice.outerMidLabelRadius);
                NativeUtility.utility().drawLine(canvas, slice.outerMidPointX, slice.outerMidPointY, outerMidLabelPoint.x, outerMidLabelPoint.y, fontColor, 1.0f);
            }
            else if (pieSnapshot.resolvedLabelLocation == PieChartLabelLocation.OUTSIDE_COLUMN) {
                NativeUtility.utility().drawText(canvas, slice.labelPositionX - stringSize.width / 2.0f, slice.labelPositionY - stringSize.height / 2.0f, 0, sliceLabel, fontColor, fontSize, fontName, stringSize.height);
                // The leader line has two segments: from the label terminus to the branch point,
                // then on to the slice's outer midpoint.
                NativeUtility.utility().drawLine(canvas, slice.labelTerminusPointX, slice.labelTerminusPointY, slice.outerMidPointBranchX, slice.outerMidPointBranchY, fontColor, 1.0f);
                NativeUtility.utility().drawLine(canvas, slice.outerMidPointBranchX, slice.outerMidPointBranchY, slice.outerMidPointX, slice.outerMidPointY, fontColor, 1.0f);
            }
        }
    }
}
