/*
 * Draws a label gauge: the formatted value as large as fits, centered in the viewport, plus an
 * optional small shape filled with the value color in the top right corner. renderLayer calls
 * renderGauge for the text, then chooses circle, arrow or dash from the snapshot's shape; any
 * other shape adds nothing. Font and color go into one TextInstructions object before calcFontSize
 * measures with it.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPSize;

public class RPLabelGaugeLayer extends CalculatedLayer {
	
	float _fontSize;
	TextInstructions _textInstructions = new TextInstructions();
	
	public void renderLayer(Canvas canvas,
							SnapshotBase genericSnapshot,
							float vizLeft,
							float vizTop,
							float vizWidth,
							float vizHeight)
	{
		RPGaugeSnapshot snapshot = (RPGaugeSnapshot)genericSnapshot;
		
		float size = Math.min(vizWidth, vizHeight);
		// The offsets ignore vizLeft and vizTop, and the text is centered in a size-square box
		// from them, so its center is (vizWidth/2, vizHeight/2): 300 by 100 gives size 100,
		// offsets 100 and 0, and center (150, 50).
		this.renderGauge(canvas, (vizWidth / 2) - (size / 2), (vizHeight / 2) - (size / 2), vizWidth, vizHeight, snapshot);
	
		// the shape is drawn in the top right corner; its size also serves as its padding
		float margin = Math.max((int)(snapshot.minFontSize * NativeUtility.utility().getScreenDensity() * 0.5), (int)(size * 0.05));
		
		// margin is the larger of half the min font size in pixels and 5% of size: minFontSize 10
		// at density 2 with size 100 gives max(10, 5) = 10. The circle of radius margin/2 spans
		// from 2 margins to 1 margin in from the right, and from 1 to 2 margins down.
		if ( snapshot.shape == GaugeShape.CIRCLE )
		{				
			NativeUtility.utility().drawCircle(canvas,
					vizWidth - margin / 2 - margin,
					margin / 2 + margin,
					margin / 2,
					snapshot.valueColor, 0, 0);			
		}
		else if ( snapshot.shape == GaugeShape.ARROW_UP ||
			snapshot.shape == GaugeShape.ARROW_DOWN || 
			snapshot.shape == GaugeShape.ARROW_LEFT || 
			snapshot.shape == GaugeShape.ARROW_RIGHT )
		{					
			this.drawArrow(canvas, snapshot.shape, vizWidth, margin, margin, snapshot.valueColor);
		}
		else if ( snapshot.shape == GaugeShape.DASH )
		{				
			float x[] = new float[4];
			float y[] = new float[4];
			
			float x1 = vizWidth - (margin + margin);
			float y1 = margin;			
			// The dash is a bar from 2 margins to 1 margin in from the right, dashHeight tall;
			// margin 10 gives dashHeight 3 and a bar from y 11.5 to 14.5.
			float dashHeight = (int)(margin * 0.3);
			
			x[0] = x1;
			y[0] = y1 + dashHeight / 2;
			
			x[1] = vizWidth - margin;
			y[1] = y1 + dashHeight / 2;
			
			x[2] = vizWidth - margin;
			y[2] = y1 + dashHeight / 2  + dashHeight;
			
			x[3] = x1;
			y[3] = y1 + dashHeight / 2 + dashHeight;		
			
			NativeUtility.utility().drawCustomShape(canvas, x, y,true, snapshot.valueColor, 0, 0);
			
		}	
	}

	private void drawArrow(Canvas canvas,
						GaugeShape shape, float vizWidth, float margin, float gutter, int fillColor)
	{
		float x[] = new float[3];
		float y[] = new float[3];
		
		// Up and down arrows are margin wide and 0.75 margin tall, gutter in from the top right;
		// left and right swap those sizes. With vizWidth 300 and margin 10, the up arrow's tip is
		// (285, 10) and its base runs from (280, 17) to (290, 17).
		if ( shape == GaugeShape.ARROW_UP)	
		{
			float x1 = vizWidth - (margin + gutter);			
			x[0] = x1 + margin / 2;
			y[0] = gutter;
			
			x[1] = x1;
			y[1] = gutter + (int)(margin * 0.75);
			
			x[2] = vizWidth - gutter;
			y[2] = gutter + (int)(margin * 0.75);			
		}
		else if ( shape == GaugeShape.ARROW_DOWN)	
		{				
			float x1 = vizWidth - (margin + gutter);					
			
			x[0] = x1;
			y[0] = gutter;
			
			x[1] = vizWidth - gutter;
			y[1] = gutter;
			
			x[2] = x1 + margin / 2;
			y[2] = gutter + (int)(margin * 0.75);
		}
		else if ( shape == GaugeShape.ARROW_LEFT)	
		{						
			float x1 = vizWidth - ((int)(margin * 0.75) + gutter);				
			x[0] = x1;
			y[0] = gutter + margin / 2;
			
			x[1] = vizWidth - gutter;
			y[1] = gutter;				
			
			x[2] = vizWidth - gutter;
			y[2] = gutter + margin;
		}
		else if ( shape == GaugeShape.ARROW_RIGHT)	
		{					
			float x1 = vizWidth - ((int)(margin * 0.75) + gutter);						
			x[0] = x1;
			y[0] = gutter;	
			
			x[1] = x1;
			y[1] = gutter + margin;					
			
			x[2] = vizWidth - gutter;
			y[2] = gutter + margin / 2;	
		}
		
		NativeUtility.utility().drawCustomShape(canvas, x, y,true, fillColor, 0, 0);
	}
	
	// Largest font size at which the text fits the given box.
	private float calcFontSize(Canvas canvas, String text, float maxWidth, float maxHeight)
	{
		CPSize textSize = NativeUtility.utility().measureText(text, _textInstructions.font, 1.0f * NativeUtility.utility().getScreenDensity());
		
		float maxTextSizeForWidth = (int)Math.floor(maxWidth / textSize.width);
		float maxTextSizeForHeight = maxHeight == -1.0f ? maxTextSizeForWidth : (int)Math.floor(maxHeight / textSize.height);
		float desiredFontSize = Math.min(maxTextSizeForWidth, maxTextSizeForHeight) * NativeUtility.utility().getScreenDensity();
		float newFontSize = desiredFontSize;

		// The loop always checks height, so a maxHeight of -1 only changes the starting estimate;
		// it steps down one size until the text fits and ends at zero or below when nothing fits.
		while ( newFontSize > 0)
		{
			CPSize newTextSize = NativeUtility.utility().measureText(text, _textInstructions.font, newFontSize);
			if ( newTextSize.width > maxWidth || newTextSize.height > maxHeight )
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
		
		_textInstructions.x = (int)(width / 2 + left);
		_textInstructions.y = (int)(height / 2 + top);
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
		float size = Math.min(vizWidth, vizHeight);
		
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

		// The fitted size is capped at maxFontSize times the screen density; nothing is drawn when
		// the fit reaches zero or below.
		_fontSize = Math.min(this.calcFontSize(canvas, labelText, vizWidth, vizHeight), 
				snapshot.maxFontSize * NativeUtility.utility().getScreenDensity()					
				);
		
		if  ( _fontSize > 0)
		{
			this.drawText(canvas, labelText, vizLeft, vizTop, size, size, _fontSize);		
		}
		
	}

}
