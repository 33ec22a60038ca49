/*
 * Draws the chart legend inside the frame given by the legend location fields of the snapshot. For
 * every series it walks the stack keys and draws one filled circle marker plus its label per key,
 * using offsets precomputed in the series legend positions.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class LegendLayer extends CalculatedLayer {
	
    public LegendLayer() {
        super();
    }

    @Override
    public float frameX(SnapshotBase snapshot) { return ((LegendSnapshotBase)snapshot).legendLocationFrameX; }
    @Override
    public float frameY(SnapshotBase snapshot) { return ((LegendSnapshotBase)snapshot).legendLocationFrameY; }
    @Override
    public float frameWidth(SnapshotBase snapshot) { return ((LegendSnapshotBase)snapshot).legendLocationFrameWidth; }
    @Override
    public float frameHeight(SnapshotBase snapshot) { return ((LegendSnapshotBase)snapshot).legendLocationFrameHeight; }

    @Override
    public void renderLayer(Canvas ctx, SnapshotBase snapshot, float x, float y, float w, float h) { 
        SeriesSnapshotBase legendSnapshot = (SeriesSnapshotBase)snapshot;

        if (legendSnapshot.legendLocation != LegendLocation.NONE && w > 0 && h > 0) {
            for (int i = 0; i < legendSnapshot.seriesCount; i++) {
                SeriesObject s = legendSnapshot.seriesList.get(i);
                for (int j = 0; j < s.stackKeys.size(); j++) {
                    // Each key owns four floats in legendPositions: x and y offsets at 0 and 1,
                    // height at 3; index 2 is not read here. For example, j = 2 reads indices 8, 9
                    // and 11.
                    int offset = j * 4;
                    float lx = x + s.legendPositions[offset];
                    float ly = y + s.legendPositions[offset + 1];
                    float lh = s.legendPositions[offset + 3];
    
                    // An entry whose x or y offset is NaN is skipped and draws nothing.
                    if (!Double.isNaN(lx) && !Double.isNaN(ly)) { 
                        // With flipIndexOrder set, color and label come from the mirrored key, so
                        // with three keys j = 0 uses k = 2.
                        int k = legendSnapshot.flipIndexOrder ? s.stackKeys.size() - 1 - j : j;
                        int color = s.colors[k];
                        float markerRadius = legendSnapshot.legendMarkerSize / 2.0f;
                        float cX = (lx + markerRadius);
                        // The marker center sits one radius in from the entry corner, plus one
                        // extra unit down.
                        float cY = (ly + markerRadius + 1);
                        String label = legendSnapshot.getLabelForLegend(i, k);
                        NativeUtility.utility().drawCircle(ctx, cX, cY, markerRadius, color, 0, 0);
                        // The label starts legendItemSpacing to the right of the marker center and
                        // spans height lh centered on cY.
                        NativeUtility.utility().drawText(ctx, cX + legendSnapshot.legendItemSpacing, 
                                                             cY - lh / 2, 0, 
                                                             label, legendSnapshot.legendLabelColor, 
                                                             legendSnapshot.legendFontSize, 
                                                             legendSnapshot.legendFontName, 
                                                             lh);
                    }
                }
            }
        }
    }
}
