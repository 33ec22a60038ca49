/*
 * Draws a value label beside or inside each bar. Labels appear only when text markers are visible,
 * every value is shown (interval 1), text height is below one side-by-side item size, and no
 * series is scatter, financial, range or stacked. Text uses the primary axis value format. The
 * text width plus 15% padding on each side decides whether the label fits inside the bar; labels
 * inside swap fill and outline colors. One TextInstructions object is reused for every label.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class BarTextMarkerLayer extends CalculatedLayer {
    /**
     * This object is shared across all labels and calls, so each field is set again before every
     * draw.
     */
    TextInstructions _textInstructions = new TextInstructions();

    @Override
    public void renderLayer(Canvas canvas, SnapshotBase baseInfo, float originX, float originY, float frameWidth, float frameHeight) {
        NativeUtility util = NativeUtility.utility();
        int seriesCount;
        SeriesObject series;
        SeriesSnapshot info = (SeriesSnapshot)baseInfo;
        if (!info.textMarkersVisible || info.valueInterval != 1 || info.labelTextHeight >= info.itemSizeSideBySide) {
            return;
        }

        boolean canUseLabels = true;
        seriesCount = info.seriesCount;
        // A single series of a disallowed kind turns labels off for the whole chart.
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            series = info.seriesList.get(seriesIndex);
            if (series.isScatterSeries() || series.isFinancialSeries() || series.isRangeSeries() || series.isStackSeries()) {
                canUseLabels = false;
                break;
            }
        }
        if (!canUseLabels) {
            return;
        }

        ItemLayoutInfo layoutInfo = new ItemLayoutInfo();
        boolean insideBoundsFit;
        float xOffset;
        final float TEXT_SPACE_PERCENT =.15f;
        int colorKey, outlineColor;

        _textInstructions.font = info.fontName;
        _textInstructions.fontSize = info.fontSize;
        _textInstructions.alignment = TextVerticalAlignment.TOP;
        //the marker stroke color serves as the outline color
        outlineColor = (info.markerStrokeColor);

        int sideBySideIndex = 0;
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            series = info.seriesList.get(seriesIndex);
            // Only the first stack key is labelled, since stacked series were already rejected.
            for (int stackIndex = 0; stackIndex < 1; stackIndex++) {
                for (int index = info.startIndex; index <= info.endIndex; index += info.valueInterval) {
                    colorKey = series.colors[stackIndex];
                    if (index % info.valueInterval == 0) {
                        int adjustedIndex = info.adjustIndexForInterval(index);
                        double value = info.valueForItem(index, seriesIndex);
                        info.calculateValueBounds(layoutInfo, adjustedIndex, seriesIndex, stackIndex, sideBySideIndex, series);

                        float targetY = layoutInfo.boundsY;
                        float spaceWidth = layoutInfo.boundsWidth;
                        //inside or outside is decided by checking the text bounds against the space bounds
                        String textLabel = ChartsUtility.labelForValue(value,
                                info.primaryAxisValueFormatUseMKFormatting,
                                info.primaryAxisValueFormatNegativeMode,
                                info.primaryAxisValueFormatType,
                                info.primaryAxisValueFormatFractionDigits,
                                info.primaryAxisValueFormatShowGroupingSeparator,
                                info.primaryAxisValueFormatCurrencySymbol);
                        float targetX = 0;

                        // Centers the text on the bar: top + half bar height - half text height,
                        // plus originY. For example, boundsY 20, height 40 and text 12 give 34.
                        targetY = originY + layoutInfo.boundsHeight / 2.f - info.labelTextHeight / 2.f + targetY;

                        float textWidth = util.measureText(textLabel,info.fontName, info.fontSize).width;
                        // Padding is 15% of the text width, so 50 px of text needs a bar wider
                        // than 65 px to fit inside.
                        float textPadding = textWidth * TEXT_SPACE_PERCENT;
                        float fullTextWidth = textWidth + 2 * textPadding;
                        insideBoundsFit = spaceWidth > fullTextWidth;

                        //flip color and outline when inside the bar
                        int secondoryColor = outlineColor;
                        // Inside the bar the outline color becomes the fill and the series color
                        // becomes the stroke.
                        if (insideBoundsFit) {
                            secondoryColor = colorKey;
                            colorKey = outlineColor;
                        }
                        if (value < 0) {
                            // For negative values, a label inside the bar starts padding right of
                            // the value end. A label outside ends padding left of it.
                            xOffset = insideBoundsFit ? textPadding : -textWidth - textPadding;
                            targetX += layoutInfo.valueLocationX + xOffset;
                            //for negative bars that are close to the left clip limit, force placement to the right side of the bar
                            if (!insideBoundsFit && targetX < originX && layoutInfo.valueLocationX + layoutInfo.boundsWidth > originX) {
                                targetX = layoutInfo.boundsWidth + layoutInfo.valueLocationX + textPadding;
                            }
                        } else {
                            // For positive values, a label inside the bar ends padding before the
                            // value end. A label outside starts padding after it.
                            xOffset = insideBoundsFit ? -textWidth - textPadding : textPadding;
                            targetX += layoutInfo.valueLocationX + xOffset;
                        }
                        // Moves from the left edge computed above to the text's horizontal centre.
                        targetX += textWidth / 2.f;

                        _textInstructions.text = textLabel;
                        _textInstructions.textColor = colorKey;
                        _textInstructions.strokeColor = secondoryColor;
                        _textInstructions.x = targetX;
                        _textInstructions.y = targetY;
                        _textInstructions.alignment = TextVerticalAlignment.TOP;
                        _textInstructions.strokeWidth = TEXT_STROKE_THICKNESS;
                        _textInstructions.draw(canvas);
                    }
                }
            }
            sideBySideIndex++;
        }
    }

    /**
     * Stroke width of the outline drawn around each label.
     */
    static final float TEXT_STROKE_THICKNESS = 4;
}
