/*
 * Fills the visible slices of a pie snapshot one at a time. For each slice the snapshot first
 * computes its geometry, then the slice is drawn offset by its exploded origin. A single visible
 * slice is drawn as a full or hollow circle instead of a wedge.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

public class PieChartLayer extends CalculatedLayer {
    @Override
    public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h) {
        PieChartSnapshot pieSnapshot = (PieChartSnapshot) snapshot;
        int totalSlices = pieSnapshot.visibleSliceCount;
        ArrayList labelRects = new ArrayList();
        if (totalSlices == 0) {
            return;
        }

        // The frame is placed so its centre sits on the pie centre, and these corner coordinates
        // are what calculateSlice receives.
        float sliceX = pieSnapshot.centerX - pieSnapshot.canvasFrameWidth / 2;
        float sliceY = pieSnapshot.centerY - pieSnapshot.canvasFrameHeight / 2;
        float maxPieRadius = pieSnapshot.availableSize / 2;

        for (int i = 0; i < totalSlices; i++) {
            PieChartSlice slice = (PieChartSlice) pieSnapshot.resolveVisibleSliceAtIndex(i);

            int fill = slice.isSelected ? pieSnapshot.selectedSliceColor : slice.fillColor;
            int stroke = slice.isSelected ? pieSnapshot.selectedSliceOutlineColor : slice.strokeColor;
            float thickness = slice.isSelected ? pieSnapshot.selectedSliceOutlineStrokeWidth : slice.strokeWidth;

            // One labelRects list is shared by every calculateSlice call in this pass.
            pieSnapshot.calculateSlice(slice, sliceX, sliceY, maxPieRadius, labelRects);

            // With one slice there is no wedge to draw. An innerExtent above zero gives a ring
            // whose inner radius is innerExtent times outerExtent; otherwise a full circle of the
            // snapshot radius is drawn, and the loop ends.
            if (totalSlices == 1) {
                if (slice.innerExtent > 0) {
                    NativeUtility.utility().drawHollowCircle(canvas, pieSnapshot.centerX, pieSnapshot.centerY, maxPieRadius, slice.innerExtent * slice.outerExtent, slice.outerExtent, fill, stroke, thickness);
                }
                else {
                    NativeUtility.utility().drawCircle(canvas, pieSnapshot.centerX, pieSnapshot.centerY, pieSnapshot.radius, fill, stroke, thickness);
                }
                break;
            }

            // Unselected slices are lightened by 10 percent per step. With one fill color, slice i
            // is lightened i+1 times. With three colors the section size is 2, so slice 5 is
            // lightened 5/2 = 2 times. Selected slices keep the selected color as it is.
            if (!slice.isSelected) {
                int fillFactor;
                // Easy case
                if (pieSnapshot.fillColors.length == 1) {
                    // Use slice number as count of lighter colors
                    fillFactor = i + 1;
                }
                else {
                    // Calculate number of sections of slices that each color needs
                    int sectionSize = pieSnapshot.fillColors.length -1;
                    // Our factor is the current index divided by the section size
                    fillFactor = i / sectionSize;
                }

                // Last thing is to lighten the color by the factor
                for (int k = 0; k < fillFactor; k++) {
                    // Assuming 10 percent will be fine here
                    if (fillFactor == 0)
                    {
                        break;
                    }
                    
                    fill = ColorUtility.lightenColor(fill, 0.1f);
                }
            }
            // The drawing rectangle is shifted by how far the exploded origin lies from the
            // centre, so an exploded slice moves outward while its angles stay the same.
            NativeUtility.utility().drawSlice(canvas, x + (slice.explodedOriginX - pieSnapshot.centerX), y + (slice.explodedOriginY - pieSnapshot.centerY), w, h, slice.startAngle, slice.endAngle, slice.innerExtent * slice.outerExtent, slice.outerExtent, fill, stroke, thickness);
        }
    }
}
