/*
 * Draws a half-circle gauge from an RPGaugeSnapshot. renderLayer fits a square into the viewport,
 * records the viewport's top and height, and passes the square to renderGauge. renderGauge draws a
 * background arc, a value arc with a marker, the formatted value inside the arc, and min/max
 * labels below it. Each text size comes from calcFontSize, and drawText draws with one
 * TextInstructions object whose font and color renderGauge sets first.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPSize;

public class RPGaugeLayer extends CalculatedLayer {
	
	/**
	 * Viewport height and top from the latest renderLayer call; renderGauge uses them to size the
	 * min/max labels, so renderLayer must set them before calling it.
	 */
	float _actualHeight;
	float _actualTop;
	TextInstructions _textInstructions = new TextInstructions();

	
	public void renderLayer(Canvas canvas,
			SnapshotBase genericSnapshot,
			float vizLeft,
			float vizTop,
			float vizWidth,
			float vizHeight)
	{
		RPGaugeSnapshot snapshot = (RPGaugeSnapshot)genericSnapshot;	
		
		// For a 300 by 150 viewport, 150 * 1.4 = 210 beats 300, so size is 210 and the square
		// starts 45 right of vizLeft and 30 above vizTop.
		float size = Math.min(vizWidth, vizHeight * 1.4f);
		
		_actualHeight = vizHeight;
		_actualTop = vizTop;
		
		this.renderGauge(canvas, vizLeft + (vizWidth - size) / 2, vizTop + (vizHeight - size) / 2, size, size, snapshot);
	}
	
	// Largest font size at which the text fits the given box; a maxHeight of -1 ignores the height.
	private float calcFontSize(Canvas canvas, String text, float maxWidth, float maxHeight)
	{
		CPSize textSize = NativeUtility.utility().measureText(text, _textInstructions.font, 1.0f * NativeUtility.utility().getScreenDensity());
		
		// Measuring at a font size equal to the screen density gives a starting estimate: text 10
		// wide at density 2 in a 200 wide box gives 20, and 20 times 2 gives 40.
		float maxTextSizeForWidth = (int)Math.floor(maxWidth / textSize.width);
		float maxTextSizeForHeight = maxHeight == -1.0f ? maxTextSizeForWidth : (int)Math.floor(maxHeight / textSize.height);
		float desiredFontSize = Math.min(maxTextSizeForWidth, maxTextSizeForHeight) * NativeUtility.utility().getScreenDensity();
		float newFontSize = desiredFontSize;

		// Steps down one size at a time until the measured text fits; if nothing fits, the loop
		// ends at zero or below, and callers skip drawing.
		while ( newFontSize > 0)
		{
			CPSize newTextSize = NativeUtility.utility().measureText(text, _textInstructions.font, newFontSize);
			if ( newTextSize.width > maxWidth || (maxHeight != -1.0f && newTextSize.height > maxHeight) )
				newFontSize--;
			else
				break;
		}
		
		return newFontSize;
	}
	
	private void drawText(
			Canvas canvas,
			String text,
			float left, float top, float width, float height, float fontSize)
	{
		_textInstructions.text = text;
		_textInstructions.fontSize = fontSize;		
		
		_textInstructions.x = (int)((width / 2) + left);
		_textInstructions.y = (int)((height / 2) + top);
		_textInstructions.alignment = TextVerticalAlignment.CENTER;

		_textInstructions.draw(canvas);
		
	}
	
	private void renderGauge(Canvas canvas,
					float vizLeft,
					float vizTop,
					float vizWidth,
					float vizHeight,
					RPGaugeSnapshot snapshot)
	{
		// Maps the value onto 180 to 360 degrees: with min 0, max 100 and value 25, valuePercent
		// is 0.25 and the value arc ends at 180 + 45 = 225.
		float valuePercent = (float) ((snapshot.value - snapshot.min) / (snapshot.max - snapshot.min));
		float valueStart = 180f;
		float valueEnd = valuePercent * 180f;
		float endValueAngle = 180f + valueEnd;
		valueEnd = endValueAngle;
		
		float radiusBoost = vizHeight / 4;
		float valueTop = vizTop + radiusBoost;
				
		NativeUtility.utility().drawSlice(canvas, vizLeft, valueTop, vizWidth, vizHeight, valueStart, 360f, 0.75f, 0.9f, snapshot.nonValueColor, 0, 0);

		
		// An out-of-range value gets no arc or marker, but its text is still drawn.
		if ( snapshot.value >= snapshot.min && snapshot.value <= snapshot.max )
		{			
			NativeUtility.utility().drawSlice(canvas, vizLeft, valueTop, vizWidth, vizHeight, valueStart, valueEnd, 0.75f, 0.9f, snapshot.valueColor, 0, 0);		
			NativeUtility.utility().drawSlice(canvas, vizLeft, valueTop, vizWidth, vizHeight, valueEnd - 1.0f, valueEnd + 1.0f, 0.6f, 0.7f, snapshot.valueColor, 0, 0);		
		}
		
		// The value text sits between the 225 and 315 degree points at factor 0.6, from the 315
		// degree point down to the slice end point at 0.9; textBottom is also the top of the
		// min/max labels.
		float textTop = (int)ChartsUtility.sliceOuterEndPointY(315f, 315f, vizLeft, valueTop, vizWidth, vizHeight, 0.6f, 0.6f);
		float textBottom = (int)ChartsUtility.sliceOuterEndPointY(180f, 360f, vizLeft, valueTop, vizWidth, vizHeight, 0.9f, 0.9f);
		float textLeft = (int)ChartsUtility.sliceOuterStartPointX(225f, 315f, vizLeft, valueTop, vizWidth, vizHeight, 0.6f, 0.6f);
		float textRight = (int)ChartsUtility.sliceOuterEndPointX(225f, 315f, vizLeft, valueTop, vizWidth, vizHeight, 0.6f, 0.6f);
		
		float textWidth =  textRight - textLeft;
		float textHeight = textBottom - textTop;
		
		_textInstructions.textColor = snapshot.textColor;
		_textInstructions.font = snapshot.fontName;

		String labelText = ChartsUtility.labelForValue(
				snapshot.value,
				 snapshot.valueFormatUseMKFormatting,
				snapshot.valueFormatNegativeMode,
				snapshot.valueFormatType,  
				snapshot.valueFormatFractionDigits,
				snapshot.valueFormattingShowGroupingSeparator,
				snapshot.valueFormatCurrencySymbol); 
		
		float fontSize = this.calcFontSize(canvas, labelText, textWidth, textHeight);
		
		if  ( fontSize > 0)
		{
			this.drawText(canvas, labelText, textLeft, textTop, textWidth, textHeight, fontSize);		
		}
		
		// min/max labels
		
		float labelLeft = (int)ChartsUtility.sliceOuterStartPointX(180f, 360f, vizLeft, valueTop, vizWidth, vizHeight, 0.75f, 1.0f);
		float labelRight = (int)ChartsUtility.sliceOuterStartPointX(180f, 360f, vizLeft, valueTop, vizWidth, vizHeight, 0.6f, 0.65f);
		float labelWidth =  labelRight - labelLeft;
		
		float padding = 2 * NativeUtility.utility().getScreenDensity();
		// Space from textBottom to the bottom of the viewport that renderLayer recorded, less 2 dp
		// of padding.
		float labelHeight = _actualTop + _actualHeight - textBottom - padding;
		
		String labelTextMin = ChartsUtility.labelForValue(
				snapshot.min,
				 snapshot.valueFormatUseMKFormatting,
				snapshot.valueFormatNegativeMode,
				snapshot.valueFormatType,  
				snapshot.valueFormatFractionDigits,
				snapshot.valueFormattingShowGroupingSeparator,
				snapshot.valueFormatCurrencySymbol); 
		
		String labelTextMax = ChartsUtility.labelForValue(
				snapshot.max,
				 snapshot.valueFormatUseMKFormatting,
				snapshot.valueFormatNegativeMode,
				snapshot.valueFormatType,  
				snapshot.valueFormatFractionDigits,
				snapshot.valueFormattingShowGroupingSeparator,
				snapshot.valueFormatCurrencySymbol); 
		
		float fontSizeMin = this.calcFontSize(canvas, labelTextMin, labelWidth, labelHeight);
		float fontSizeMax = this.calcFontSize(canvas, labelTextMax, labelWidth, labelHeight);
		
		// Both labels share the smaller fitted size, capped at 60% of the value text size; if that
		// is below minFontSize, neither label is drawn.
		float labelfontSize = Math.min(fontSizeMin, fontSizeMax);
		labelfontSize = Math.min(fontSize * 0.6f, labelfontSize);
		
		if ( labelfontSize >= snapshot.minFontSize )
		{			
			labelHeight = Math.min(labelHeight, labelfontSize * 1.5f);
			
			// Centers a labelWidth box on the midpoint of labelLeft and labelRight; for the min
			// label this equals labelLeft, while the max label reuses the min label's width around
			// its own midpoint.
			float b1 = (float) (labelLeft + ((labelRight - labelLeft) / 2.0) - labelWidth / 2.0);		
			this.drawText(canvas, labelTextMin, b1, textBottom, labelWidth, labelHeight, labelfontSize);
			
			labelLeft = (int)ChartsUtility.sliceOuterEndPointX(180f, 360f, vizLeft, valueTop, vizWidth, vizHeight, 0.6f, 0.65f);
			labelRight = (int)ChartsUtility.sliceOuterEndPointX(180f, 360f, vizLeft, valueTop, vizWidth, vizHeight, 0.6f, 1.0f);
			
			b1 = (float) (labelLeft + ((labelRight - labelLeft) / 2.0) - labelWidth / 2.0);		
			this.drawText(canvas, labelTextMax, b1, textBottom, labelWidth, labelHeight, labelfontSize);
		}
	}

}
