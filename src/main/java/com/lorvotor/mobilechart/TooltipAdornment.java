/*
 * Draws a tooltip box of colored badges and text rows for the touched chart items. The first pass
 * builds each row's string and adds it to the box size. The box is then placed from the pin
 * location and the touch point, and clamped inside the layer less a 2-unit border. The second pass
 * draws the background, then for each item a square badge in the item color and the stored text.
 * The strings list links the two passes, so each drawn row shows the text that was measured for
 * it.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.CPSize;

import java.util.ArrayList;

public class TooltipAdornment extends AdornmentBase {
    private float _tooltipMargin = 2;
    private float _tooltipSpacing = 2;
    /**
     * Badges are never smaller than this, even with a small font.
     */
    private float _badgeMinSize = 20;
    private float _badgeSize;
    private CPSize _tooltipSize;
    
    @Override
    public void renderLayer(Canvas ctx, SnapshotBase snapshotBase, float x, float y, float w, float h)
    {
        AdornmentSnapshot snapshot = (AdornmentSnapshot)snapshotBase;
        float tooltipWidth = 0, tooltipHeight = _tooltipMargin, tooltipRowHeight = 0;
        float tooltipLeft = 0, tooltipTop = 0;
        float maxWidth = 0;
        int count = snapshot.chartSnapshot.getSeriesCount();

        ArrayList strings = new ArrayList();
        
        // the height of a sample text is used as an estimate for the size of a row
        float fontHeightEstimate = NativeUtility.utility().measureText("bq", snapshot.tooltipFontName, snapshot.tooltipFontSize).height;
        // Example: a 14-unit text height still gives a 20-unit badge.
        _badgeSize = Math.max(fontHeightEstimate, _badgeMinSize);
        
        for (int i = 0; i < snapshot.tooltipItems.size(); i++) {
            TooltipItem tooltipItem = (TooltipItem)snapshot.tooltipItems.get(i);
            String tooltipRowString = "";
            boolean isSeriesMultipleBind = (tooltipItem.seriesType == CombinedDataItemType.OHLC ||
                                            tooltipItem.seriesType == CombinedDataItemType.CANDLESTICK ||
                                            tooltipItem.seriesType == CombinedDataItemType.RANGE_AREA ||
                                            tooltipItem.seriesType == CombinedDataItemType.RANGE_COLUMN);
            
            // The series key and a space prefix the row whenever several series are present, the
            // item has several stacks, or its type carries several values per point.
            if (count > 1 || ((tooltipItem.numberOfStacks > 1) || isSeriesMultipleBind))
            {
                tooltipRowString = tooltipItem.seriesKey;
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, " ");
                
                CPSize size1 = NativeUtility.utility().measureText(tooltipRowString, snapshot.tooltipFontName, snapshot.tooltipFontSize);
                maxWidth = Math.max(maxWidth, size1.width);
            }
            
            if (tooltipItem.seriesType == CombinedDataItemType.SCATTER || tooltipItem.seriesType == CombinedDataItemType.SCATTER_LINE) {
                // With several series a scatter row gets a second space after the key.
                if (count > 1)
                {
                    tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, " ");
                }

                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, "(");
                
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, NativeUtility.utility().convertNumberToString(tooltipItem.x, (byte)2, true));
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, ", ");
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, NativeUtility.utility().convertNumberToString(tooltipItem.y, (byte)2, true));
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, ")");
            } else if (tooltipItem.seriesType == CombinedDataItemType.BUBBLE) {
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, "(");
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, NativeUtility.utility().convertNumberToString(tooltipItem.x, (byte)2, true));
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, ", ");
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, NativeUtility.utility().convertNumberToString(tooltipItem.y, (byte)2, true));
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, ", ");
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, NativeUtility.utility().convertNumberToString(tooltipItem.radius, (byte)2, true));
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, ")");
            } else {
                tooltipRowString = NativeUtility.utility().appendString(tooltipRowString, tooltipItem.valueLabel);
            }
            
            CPSize size2 = NativeUtility.utility().measureText(tooltipRowString, snapshot.tooltipFontName, snapshot.tooltipFontSize);
            // Width is the widest row plus padding. With margin 2, spacing 2 and a 20 badge, a
            // 60-unit text gives 88.
            tooltipWidth = Math.max(tooltipWidth, _tooltipMargin * 2 + _badgeSize + size2.width + _tooltipSpacing * 2);
            tooltipRowHeight = Math.max(_badgeSize, size2.height);
            // Height starts at the top margin, and each row adds spacing plus its height. Three
            // 20-unit rows give 2 + 3 × 22 = 68.
            tooltipHeight += _tooltipSpacing + tooltipRowHeight;
            strings.add(tooltipRowString);
        }
        
        _tooltipSize = new CPSize(tooltipWidth, tooltipHeight);
        float margin = 2;
        
        // Placement area is the layer inset by 2 on each side.
        CPRect area = new CPRect(x + margin, y + margin, w - margin * 2, h - margin * 2);
        
        switch (snapshot.tooltipPinLocation) {
            // Floating centers the box horizontally over the touch point and puts its bottom 2
            // units above it.
            case FLOATING:
                tooltipLeft = snapshot.touchPoint.x - (_tooltipSize.width / 2);
                tooltipTop = snapshot.touchPoint.y - _tooltipSize.height - margin;
                break;
            case TOP:
                tooltipLeft = snapshot.touchPoint.x - (_tooltipSize.width / 2);
                tooltipTop = area.y;
                break;
            case BOTTOM:
                tooltipLeft = snapshot.touchPoint.x - (_tooltipSize.width / 2);
                tooltipTop = area.y + area.height - _tooltipSize.height;
                break;
            case LEFT:
                tooltipLeft = area.x;
                tooltipTop = snapshot.touchPoint.y - (_tooltipSize.height / 2);
                break;
            case RIGHT:
                tooltipLeft = area.x + area.width - _tooltipSize.width;
                tooltipTop = snapshot.touchPoint.y - (_tooltipSize.height / 2);
                break;
        }
        
        tooltipLeft = Math.max(tooltipLeft, area.x);
        // Left is raised to the area edge first, then lowered so the right edge fits. A box wider
        // than the area therefore ends up past the left edge. Example: touch x 10, width 50 and
        // area x 2 give -15, then 2.
        tooltipLeft = Math.min(tooltipLeft, area.x + area.width - _tooltipSize.width);
        tooltipTop = Math.max(tooltipTop, area.y);
        tooltipTop = Math.min(tooltipTop, area.y + area.height - _tooltipSize.height);
        
        NativeUtility.utility().drawRect(ctx, tooltipLeft, tooltipTop, _tooltipSize.width, _tooltipSize.height, snapshot.tooltipBackground, snapshot.tooltipBorderColor, snapshot.tooltipBorderThickness);
        // Rows start below the top margin, matching the height sum.
        tooltipTop += _tooltipMargin;
        
        for (int i = 0; i < snapshot.tooltipItems.size(); i++) {
            float runningLeft = _tooltipMargin + tooltipLeft;
            TooltipItem tooltipItem = (TooltipItem)snapshot.tooltipItems.get(i);
            String label = (String)strings.get(i);
            NativeUtility.utility().drawRect(ctx, runningLeft, tooltipTop, _badgeSize, _badgeSize, tooltipItem.color, 0, 0);
            runningLeft = runningLeft + _badgeSize + _tooltipSpacing;
            // fontHeightEstimate is passed for every row so all rows use the same text metrics.
            NativeUtility.utility().drawText(ctx, runningLeft, tooltipTop, 0, label, snapshot.tooltipLabelColor, snapshot.tooltipFontSize, snapshot.tooltipFontName, fontHeightEstimate);
            // Steps by spacing plus tooltipRowHeight, the value left from the last measured row.
            tooltipTop = tooltipTop + _tooltipSpacing + tooltipRowHeight;
        }
    }
}
