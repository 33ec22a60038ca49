/*
 * Draws the numeric labels of a polar chart's radius axis. Its frame comes from the snapshot's
 * radiusAxisFrame fields, and it opts out of clipping. renderLayer chooses the number format and
 * forces whole percentages in 100% stack mode. It starts at the axis minimum snapped to a step
 * multiple and emits up to numberOfMaxRadiusAxisLabels+1 labels. A free-standing axis places each
 * label off the centre by distanceFromCenter, in a direction set by orientation and corner
 * location. Otherwise labels run up a vertical line through the layer's middle.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class RadiusAxisLabelLayer extends CalculatedLayer {

	/**
	 * Reused across renders. Alignment is fixed in the constructor, while color, font and size are
	 * refreshed on each render.
	 */
	TextInstructions _textInstructions = new TextInstructions();
	public RadiusAxisLabelLayer()
    {
        this._textInstructions.alignment = TextVerticalAlignment.TOP;
    }
	
    @Override
    public float frameX(SnapshotBase snapshot) {
        return ((PolarSeriesSnapshot) snapshot).radiusAxisFrameX;
    }

    @Override
    public float frameY(SnapshotBase snapshot) {
        return ((PolarSeriesSnapshot) snapshot).radiusAxisFrameY;
    }

    @Override
    public float frameWidth(SnapshotBase snapshot) {
        return ((PolarSeriesSnapshot) snapshot).radiusAxisFrameWidth;
    }

    @Override
    public float frameHeight(SnapshotBase snapshot) {
        return ((PolarSeriesSnapshot) snapshot).radiusAxisFrameHeight;
    }

    @Override
    public boolean shouldClip() {
        return false;
    }
    
    @Override
    public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h) {
    	
        PolarSeriesSnapshot seriesSnapshot = ((PolarSeriesSnapshot) snapshot);
        this._textInstructions.textColor = seriesSnapshot.fontColor;
        this._textInstructions.font = seriesSnapshot.fontName;
        this._textInstructions.fontSize = seriesSnapshot.fontSize;
        this._textInstructions.degrees = 0.0f;
        int numberOfLabels = seriesSnapshot.numberOfMaxRadiusAxisLabels;
        float stepSize = seriesSnapshot.radiusAxisStepSize;
        boolean freeStandingAxis = seriesSnapshot.resolvedFreeStandingRadiusAxisVisible;
        boolean vertical = seriesSnapshot.freeStandingRadiusAxisOrientation == Orientation.VERTICAL;
        RadiusAxisLocation location = seriesSnapshot.freeStandingRadiusAxisLocation;
        boolean top = location == RadiusAxisLocation.TOP_LEFT || location == RadiusAxisLocation.TOP_RIGHT;
        boolean right = location == RadiusAxisLocation.BOTTOM_RIGHT || location == RadiusAxisLocation.TOP_RIGHT;
        // Labels on a horizontal free-standing axis are drawn rotated 90 degrees.
        float degrees = vertical ? 0.0f : 90;
        boolean useMK = seriesSnapshot.primaryAxisValueFormatUseMKFormatting;
        FormatSettingsNegativeNumberMode negMode = seriesSnapshot.primaryAxisValueFormatNegativeMode;
        FormatSettingsNumberType numType = seriesSnapshot.primaryAxisValueFormatType;
        int digits = seriesSnapshot.primaryAxisValueFormatFractionDigits;
        String currencySymbol = seriesSnapshot.primaryAxisValueFormatCurrencySymbol;
        boolean showGroupingSeparator = seriesSnapshot.primaryAxisValueFormatShowGroupingSeparator;
        // In 100% stack mode values are shown as percentages with no fraction digits and no MK
        // formatting.
        if (seriesSnapshot.actualStack100ModeEnabled)
        {
            digits = 0;
            useMK = false;
            numType = FormatSettingsNumberType.PERCENT;
        }
        float logBase = -1;
        // The int cast truncates toward zero. For example, min 7 with step 5 starts at 5, and min
        // -7.5 with step 2 gives (int)-3.75 = -3, so the start is -6.
        double currentVal = ((int)(seriesSnapshot.radiusAxisMin / stepSize)) * stepSize;
        if (seriesSnapshot.radiusAxisIsLogarithmic)
        {
            logBase = seriesSnapshot.radiusAxisLogBase;
        }
        // A logarithmic axis never starts below zero.
        if (currentVal < 0 && logBase != -1)
        {
            currentVal = 0;
        }
        for (int i = 0; i <= numberOfLabels; i++)
        {
            float value = (float)(currentVal + (i * stepSize));
            if (logBase != -1)
            {
                // On a log axis labels grow by powers of the base. For example, base 10 from 0
                // gives 1, 10, 100.
                value =   (float)(currentVal + (Math.pow(logBase, i)));
            }
            String label = ChartsUtility.labelForValue(value, useMK, negMode, numType, digits,  currencySymbol);
            float xPos = 0;
            float yPos =0;
            if (freeStandingAxis)
            {
                if (vertical)
                {
                    xPos = seriesSnapshot.radiusAxisFrameX + 5;
                    // Top locations move the label up from the centre and others move it down.
                    // Subtracting half the text height centres the label on its position.
                    yPos = (seriesSnapshot.centerY - seriesSnapshot.labelTextHeight / 2) + (top ? -seriesSnapshot.distanceFromCenter(value) : seriesSnapshot.distanceFromCenter(value));
                }
                else
                {
                    // Right locations move the label right of the centre and others move it left.
                    xPos = (seriesSnapshot.centerX + (seriesSnapshot.labelTextHeight / 2) + (right ? seriesSnapshot.distanceFromCenter(value) : -seriesSnapshot.distanceFromCenter(value)));
                    yPos = seriesSnapshot.radiusAxisFrameY + 5;
                }
                // Free-standing labels are drawn directly with the rotation, bypassing
                // _textInstructions.
                NativeUtility.utility().drawText(canvas, xPos, yPos, degrees, label, seriesSnapshot.fontColor, seriesSnapshot.fontSize, seriesSnapshot.fontName, seriesSnapshot.labelTextHeight);
            }
            else
            {
                xPos = x + w / 2;
                yPos = seriesSnapshot.centerY - seriesSnapshot.distanceFromCenter(value);
                // Ends the loop once a label would sit more than half a text height above the
                // outer radius.
                if (yPos < (seriesSnapshot.centerY - seriesSnapshot.radius - seriesSnapshot.labelTextHeight / 2))
                {
                    break;
                }
                // A label outside the canvas frame's vertical span is skipped, but the loop
                // continues.
                if (!((yPos >= seriesSnapshot.canvasFrameY) && (yPos <= (seriesSnapshot.canvasFrameY + seriesSnapshot.canvasFrameHeight))))
                {
                    continue;
                }
                this._textInstructions.x = xPos;
                // Alignment is TOP, so moving up half a text height centres the text on yPos.
                this._textInstructions.y = yPos - seriesSnapshot.labelTextHeight / 2;
                this._textInstructions.text = label;
                this._textInstructions.draw(canvas);
            }
        }
    }
}
