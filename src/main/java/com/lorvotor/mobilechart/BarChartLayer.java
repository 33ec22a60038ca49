/*
 * Fills one rectangle for each visible category, in each series and each stack key, using bounds
 * computed by the snapshot. Every series gets its own side-by-side slot, advanced once per series
 * however many stack keys it has. Items whose computed layout is invalid are skipped. Only y is
 * offset by originY; x is used as computed.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import java.util.ArrayList;

public class BarChartLayer extends CalculatedLayer {
    @Override
    public void renderLayer(Canvas canvas, SnapshotBase baseInfo, float originX, float originY, float frameWidth, float frameHeight) {
        SeriesSnapshot info = (SeriesSnapshot)baseInfo;
        ItemLayoutInfo layoutInfo = new ItemLayoutInfo();
        ArrayList keyChain;
        SeriesObject series;
        boolean allowClusteredValues;
        int colorKey;
        int sideBySideIndex = 0;
        for (int seriesIndex = 0; seriesIndex < info.seriesCount; seriesIndex++) {
            series = info.seriesList.get(seriesIndex);
            keyChain = series.stackKeys;
            // The same value is computed for every series, since it depends only on snapshot
            // settings.
            allowClusteredValues =  (info.valueInterval > 1 && info.combineClusteredValues);
            for (int stackIndex = 0; stackIndex < keyChain.size(); stackIndex++) {
                colorKey = series.colors[stackIndex];
                for (int index = info.startIndex; index <= info.endIndex; index += info.valueInterval) {
                    // Only multiples of valueInterval are drawn. Because the loop steps by the
                    // interval from startIndex, this holds for all or none of them: start 6 with
                    // interval 3 gives 6, 9 and 12, all of which pass.
                    if (index % info.valueInterval == 0) {
                        int adjustedIndex = info.adjustIndexForInterval(index);
                        info.calculateCategoryValueBounds(layoutInfo, adjustedIndex, seriesIndex, stackIndex, sideBySideIndex, series, allowClusteredValues ? 1 : 0);

                        if (!layoutInfo.isValid) {
                            continue;
                        }
                        NativeUtility.utility().drawRect(canvas, layoutInfo.boundsX, originY + layoutInfo.boundsY, layoutInfo.boundsWidth, layoutInfo.boundsHeight, colorKey, colorKey, 0);
                    }
                }
            }
            // The slot index always equals seriesIndex here.
            sideBySideIndex++;
        }
    }
}
