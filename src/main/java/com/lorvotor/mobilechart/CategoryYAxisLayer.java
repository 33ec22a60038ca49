/*
 * Draws the category labels along the left y-axis. The frame methods read the left axis frame from
 * the snapshot, and renderLayer places each qualifying label, vertically centered, at the frame's
 * horizontal middle and at the item's center, reusing one TextInstructions.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class CategoryYAxisLayer extends CalculatedLayer{

	TextInstructions _textInstructions;

	public  float frameX(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).yAxisLeftFrameX; 
	}
	
	public   float frameY(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).yAxisLeftFrameY; 
	}
	
	public  float frameWidth(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).yAxisLeftFrameWidth; 
	}
	
	public  float frameHeight(SnapshotBase snapshot) {
		return ((SeriesSnapshot)snapshot).yAxisLeftFrameHeight; 
	}
	
	public CategoryYAxisLayer() {
		
		_textInstructions = new TextInstructions();
		_textInstructions.alignment = TextVerticalAlignment.CENTER;
	}

	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h) {

		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		// The check on labelInterval > 0 also keeps the modulo below from dividing by zero.
		if (!s.resolvedYAxisLeftLabelsHidden && 
			s.labels != null &&
			s.labelInterval > 0) {
			
			_textInstructions.textColor = s.fontColor;
			_textInstructions.degrees = s.labelAngle;
			_textInstructions.font = s.fontName;
			_textInstructions.fontSize = s.fontSize;
	
			// stepping by value interval
			for (int i = s.startIndex; i <= s.endIndex; i += s.valueInterval) {
				
				if (i % s.labelInterval == 0) {
					
					int adjustedIndex = s.adjustIndexForInterval(i);
					
					// subset labels are looked up through the subset indices
					_textInstructions.text = s.subsetIndices.length > 0 ? s.labelForItem(s.subsetIndices[adjustedIndex]) : s.labelForItem(i);
					_textInstructions.x = w / 2 + x;
					// The item center runs along the vertical axis here and is shifted by the
					// layer's y.
					_textInstructions.y = s.calcItemCenter(adjustedIndex) + y;
					
					_textInstructions.draw(canvas);
				}
			}
		}
	}
}
