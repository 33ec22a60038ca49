/*
 * Draws a formatted value label beside each data point of a series chart. The method stops early
 * when markers are hidden, the value interval is not 1, or any series is scatter, financial, range
 * or stacked. Otherwise it sets the font and alignment once on a shared TextInstructions. For each
 * item it asks the snapshot for the item's bounds and picks a spot by series type: inside or
 * beyond the bar for column-like types, above or below the point for line-like ones. It then
 * formats the value with the primary axis settings and draws it, limiting bar labels to the bar
 * width.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class TextMarkerLayer extends CalculatedLayer
{
    /**
     * A single instance is reused for every label; each draw call overwrites its position, text
     * and colors.
     */
    TextInstructions textInstructions = new TextInstructions();
    /**
     * Bar-like series set this back to 0 on the shared instance.
     */
    static final float TEXT_STROKE_THICKNESS = 4;
    
    @Override
    public void renderLayer(Canvas ctx, SnapshotBase currentSnapshotBase, float x, float y, float w, float h)
    {
        SeriesSnapshot currentSnapshot = (SeriesSnapshot)currentSnapshotBase;
        
        // An interval of 1 means every index from startIndex to endIndex gets a label.
        if (!currentSnapshot.textMarkersVisible || currentSnapshot.valueInterval != 1) {
        return;
        }
        
        // Text markers are not drawn when any of these series types is present.
        boolean supportedSeriesType = true;
        for (int i = 0; i < currentSnapshot.seriesCount; i++)
        {
            SeriesObject currentSeries = currentSnapshot.seriesList.get(i);

            if (currentSeries.isScatterSeries())
            {
                supportedSeriesType = false;
                break;
            }

            if (currentSeries.isFinancialSeries())
            {
                supportedSeriesType = false;
                break;
            }

            if (currentSeries.isRangeSeries())
            {
                supportedSeriesType = false;
                break;
            }

            if(currentSeries.isStackSeries())
            {
                supportedSeriesType = false;
                break;
            }
        }

        if (!supportedSeriesType)
        {
            return;
        }

        
        
        float fontScalePercentage = 1.4f;

        TextVerticalAlignment textVAlignment = TextVerticalAlignment.TOP;
        float angle = 0;

        // The cast truncates: font size 12 gives 16.8, stored as 16.
        float textMarkerFontSize = (int)(currentSnapshot.fontSize * fontScalePercentage);
        
        textInstructions.alignment                     = textVAlignment;
        textInstructions.degrees                       = angle;
        textInstructions.font                          = currentSnapshot.fontName;
        textInstructions.fontSize                      = textMarkerFontSize;
        textInstructions.strokeWidth                   = TEXT_STROKE_THICKNESS;
        
        
        ItemLayoutInfo itemLayouInfo = new ItemLayoutInfo();
        
        int markerStrokeColor = currentSnapshot.markerStrokeColor;
        float textHeight = currentSnapshot.labelTextHeight * fontScalePercentage;
        // Example: label height 10 scales to 14, giving a margin of 3.5.
        float topMargin = textHeight / 4;

        // stackIndex stays 0, and barIndex counts the side-by-side series seen so far. Both are
        // passed to calculateValueBounds.
        int stackIndex = 0;
        int barIndex = 0;
        
        for (int i = 0; i < currentSnapshot.seriesCount; i++)
        {
            SeriesObject currentSeries = currentSnapshot.seriesList.get(i);
            
            CombinedDataItemType type = currentSeries.type;
            
            // With more than one series only side-by-side series are labeled; a lone series is
            // labeled whatever its type.
            if (!currentSeries.isSideBySideSeries() && currentSnapshot.seriesCount > 1)
            {
                continue;
            }
            
            int fillColor = 0;
            
            for (int j = currentSnapshot.startIndex; j <= currentSnapshot.endIndex; j += currentSnapshot.valueInterval)
            {
                // Reset for every item because the bar branch may swap it with the stroke color.
                fillColor = currentSeries.colors[0];
                
                if (j % currentSnapshot.valueInterval != 0) {
                    continue;
                }
                
                // The value index is adjusted by the current interval and is used
                // to get the layout data of this item.
                int valueIndex = currentSnapshot.adjustIndexForInterval(j);
                
                double value = currentSnapshot.valueForItem(j, i);
                
                if (Double.isNaN(value))
                    continue;
                
                // Fills the reused itemLayouInfo with this item's box.
                currentSnapshot.calculateValueBounds(itemLayouInfo, valueIndex, i, stackIndex, barIndex, currentSeries);
                
                float boundsX = itemLayouInfo.boundsX;
                float boundsY = itemLayouInfo.boundsY;
                float boundsHeight = itemLayouInfo.boundsHeight;
                float boundsWidth = itemLayouInfo.boundsWidth;
                
                float top = boundsY;
                float bottom = boundsY + boundsHeight;
                
                float pointX = 0;
                float pointY = 0;
                
                int strokeColor = markerStrokeColor;
                boolean restrictWidth = false;
                
                // The type of chart determines how we place the labels.
                switch (type) {
                    case WATERFALL:
                    case COLUMN:
                    case STEP_AREA:
                    case STEP_LINE:
                    {
                        restrictWidth = true;
                        textInstructions.strokeWidth = 0;
                        // The box is offset by the layer's x, so the label is centered on the bar.
                        pointX = boundsX + x + boundsWidth / 2;
                        
                        // The label goes inside the bar when it fits there, otherwise outside of it.
                        boolean fitsInside = boundsHeight > textHeight + topMargin;
                        if (fitsInside && type != CombinedDataItemType.STEP_LINE)
                        {
                            // Inside a filled bar the colors swap, so the text uses the marker
                            // stroke color and is outlined in the series color; step lines keep
                            // the normal colors.
                            strokeColor = fillColor;
                            fillColor = markerStrokeColor;
                        }
                        
                        if (value < 0.0)
                        {
                            // Negative bars grow downward. With bottom 200, height 14 and margin
                            // 3.5, the label sits at 182.5 inside or 203.5 below.
                            pointY = fitsInside ? bottom - (textHeight + topMargin) : bottom + topMargin;
                        }
                        else
                        {
                            // With top 100, the label sits at 103.5 inside or 82.5 above.
                            pointY = fitsInside ? top + topMargin : top - (textHeight + topMargin);
                        }
                        break;
                    }
                    case LINE:
                    case AREA:
                    case POINT:
                    case SPLINE:
                    case SPLINE_AREA:
                    {
                        strokeColor = currentSnapshot.markerStrokeColor;
                        pointX = itemLayouInfo.valueLocationX + x;
                        
                        // The label goes beyond the point unless it would leave the plot area.
                        if (value < 0.0)
                        {
                            // If the label would pass the layer height it goes above the bottom
                            // instead: h 300 and bottom 290 leave 10, under 17.5, so pointY is
                            // 272.5.
                            if (h - bottom < textHeight + topMargin)
                                pointY = bottom - (textHeight + topMargin);
                            else
                                pointY = bottom + topMargin;
                        }
                        else
                        {
                            // If the space above the point, measured from the layer's y, is too
                            // small, the label drops below the top.
                            if (top - y < textHeight + topMargin)
                                pointY = top + topMargin;
                            else
                                pointY = top - (textHeight + topMargin);
                        }
                        break;
                    }
                    default:
                        break;
                }
                
                boolean useMKformatter = currentSnapshot.primaryAxisValueFormatUseMKFormatting;
                FormatSettingsNegativeNumberMode negativeMode = currentSnapshot.primaryAxisValueFormatNegativeMode;
                FormatSettingsNumberType valueFormatType = currentSnapshot.primaryAxisValueFormatType;
                int digits = currentSnapshot.primaryAxisValueFormatFractionDigits;
                String symbol = currentSnapshot.primaryAxisValueFormatCurrencySymbol;
                boolean showGroupSeparator = currentSnapshot.primaryAxisValueFormatShowGroupingSeparator;
                
                textInstructions.x = pointX;
                textInstructions.y = pointY;
                // Every label uses the primary axis format, whatever axis the series uses.
                textInstructions.text = ChartsUtility.labelForValue(value, useMKformatter, negativeMode, valueFormatType, digits, showGroupSeparator, symbol);
                textInstructions.textColor = fillColor;
                textInstructions.strokeColor = strokeColor;
                
                float availableWidthFinal = -1;
                if (restrictWidth)
                {
                    // We will restrict the width to the width of the bar minus 4 density-scaled units.
                    availableWidthFinal = boundsWidth - 4 * NativeUtility.utility().getScreenDensity();
                }
                // Height is unrestricted, and with TOP alignment pointY is the label's top edge.
                textInstructions.draw(ctx, availableWidthFinal, -1);
            }
            
            // Counted even when every value of the series was NaN, so bar slots stay aligned with
            // series order.
            if (currentSeries.isSideBySideSeries())
            {
                barIndex += 1;
            }
        }
    }
}
