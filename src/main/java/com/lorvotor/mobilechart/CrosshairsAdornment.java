/*
 * Draws crosshairs as two filled rectangles passing through the snapshot's touch point: a
 * horizontal bar across the full width and a vertical bar across the full height, both colored and
 * sized from that snapshot.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class CrosshairsAdornment extends AdornmentBase {
    public void renderLayer(Canvas ctx, com.lorvotor.mobilechart.SnapshotBase snapshot, float x, float y, float width, float height) {
        AdornmentSnapshot adornmentSnapshot = (AdornmentSnapshot) snapshot;
        // The touch point is clamped into the area, so a touch outside still draws at the nearest
        // edge; e.g. y 10, height 100 and touch y 150 give 110.
        NativeUtility.utility().drawRect(ctx, x, Math.min(y + height, Math.max(adornmentSnapshot.touchPoint.y, y)), width, adornmentSnapshot.crosshairsThickness, adornmentSnapshot.crosshairsColor, 0, 0.0f);
        NativeUtility.utility().drawRect(ctx, Math.min(x + width, Math.max(adornmentSnapshot.touchPoint.x, x)), y, adornmentSnapshot.crosshairsThickness, height, adornmentSnapshot.crosshairsColor, 0, 0.0f);
    }

    public CrosshairsAdornment() {
    }
}
