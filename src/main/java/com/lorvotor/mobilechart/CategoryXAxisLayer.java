/*
 * Draws the category labels along the bottom x-axis. The frame methods read the bottom axis frame
 * from the snapshot, and renderLayer walks the visible index range, drawing a label at each
 * qualifying item's center through a single reused, top-aligned TextInstructions.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class CategoryXAxisLayer extends CalculatedLayer{
	
	TextInstructions _textInstructions;
	
	public  float frameX(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).xAxisBottomFrameX; 
	}
	
	public   float frameY(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).xAxisBottomFrameY; 
	}
	
	public  float frameWidth(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).xAxisBottomFrameWidth; 
	}
	
	public  float frameHeight(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).xAxisBottomFrameHeight; 
	}
	
	public CategoryXAxisLayer() {
		
		_textInstructions = new TextInstructions();
		_textInstructions.alignment = TextVerticalAlignment.TOP;
	}
	
	
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h) {

		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		// The check on labelInterval > 0 also keeps the modulo below from dividing by zero.
		if (!s.resolvedXAxisBottomLabelsHidden &&
			s.labels != null &&
			s.labelInterval > 0) {
			
			_textInstructions.textColor = s.fontColor;
			_textInstructions.degrees = s.labelAngle;
			_textInstructions.font = s.fontName;
			_textInstructions.fontSize = s.fontSize;
		
		
			// stepping by value interval
			for (int i = s.startIndex; i <= s.endIndex; i += s.valueInterval) {
				
				// For example, with valueInterval 1 and labelInterval 3 over indices 0 to 7,
				// labels are drawn at 0, 3 and 6.
				if (i % s.labelInterval == 0) {
					
					int adjustedIndex = s.adjustIndexForInterval(i);
					
					// subset labels are looked up through the subset indices
					_textInstructions.text = s.subsetIndices.length > 0 ? s.labelForItem(s.subsetIndices[adjustedIndex]) : s.labelForItem(i);
					
					// The item center is relative to the axis frame, so the layer's x is added to
					// place it on the canvas.
					_textInstructions.x = s.calcItemCenter(adjustedIndex) + x;
					_textInstructions.y = y;
					
					_textInstructions.draw(canvas);
				}
			}
		}
	}
}
