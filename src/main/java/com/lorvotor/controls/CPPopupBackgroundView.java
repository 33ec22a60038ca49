package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Arrow part of a popup background. resolveDrawingInfo copies the public fields into a
 * CPPopupBackgroundViewInfo snapshot, and draw reads only that snapshot. The arrow is placed on
 * the edge given by popupLocation, and its position and size are fractions of that edge's length.
 */
public class CPPopupBackgroundView extends DrawingViewBase
{
	public int borderColor;
	public int backgroundColor;
	public int borderWidth;
	public CPPopupPosition popupLocation;
	public double arrowPosition;
	public double arrowSize;
	public Object resolveDrawingInfo()
	{
		CPPopupBackgroundViewInfo info = new CPPopupBackgroundViewInfo();
		info.backgroundColor = backgroundColor;
		info.borderColor = borderColor;
		info.popupLocation = popupLocation;
		info.arrowPosition = arrowPosition;
		info.arrowSize = arrowSize;
		info.borderWidth = borderWidth;
		
		return info;
	}
	/**
	 * Draws only the arrow. Its position and size are fractions of the edge it sits on.
	 * strokeWidth is read from the snapshot's borderWidth.
	 */
	public void draw(Canvas canvas, int w, int h, Object obj)
	{
		super.draw(canvas, w, h, obj);
		
		CPPopupBackgroundViewInfo info = (CPPopupBackgroundViewInfo)obj;
		
		int strokeColor = info.borderColor;
		int fillColor = info.backgroundColor;
		int strokeWidth = info.borderWidth;

		// Arrows on the top or bottom edge scale with the width, with an extra 1.25 factor. For
		// w=200, arrowPosition 0.5 and arrowSize 0.1: arrowPos=100, arrowWidth=25, arrowHeight=12,
		// so the base runs from x=88 to x=112.
		if (info.popupLocation == CPPopupPosition.BELOW || info.popupLocation == CPPopupPosition.ABOVE)
		{
			int arrowPos = (int)(info.arrowPosition * w);
			int arrowWidth = (int)(info.arrowSize * w * 1.25);
			int arrowHeight = arrowWidth / 2;

			if (info.popupLocation == CPPopupPosition.BELOW)
			{
				// BELOW puts the arrow on the top edge: the apex is at y=0 and the base at
				// y=arrowHeight. The fourth point repeats the first to close the triangle.
				float x1 = (float)arrowPos - arrowWidth / 2;
				float y1 = (float)arrowHeight;
				float x2 = (float)arrowPos;
				float y2 = (float)0;
				float x3 = (float)arrowPos + arrowWidth / 2;
				float y3 = (float)arrowHeight;
				float x4 = (float)arrowPos - arrowWidth / 2;
				float y4 = (float)arrowHeight;
				drawCustomShape(canvas, x1, y1, x2, y2, x3, y3, x4, y4, fillColor, strokeColor, strokeWidth);
				// Paints over the stroked base in the fill colour, inset by one stroke width at
				// each end, so only the two slanted sides keep a border.
				drawLine(canvas, x1 + strokeWidth, y1, x3 - strokeWidth, y3, fillColor, strokeWidth * 2);
			}
			else if (info.popupLocation == CPPopupPosition.ABOVE)
			{
				float x1 = (float)arrowPos - arrowWidth / 2;
				// ABOVE mirrors BELOW onto the bottom edge: the apex is at y=h and the base
				// arrowHeight above it.
				float y1 = (float)h - arrowHeight;
				float x2 = (float)arrowPos;
				float y2 = (float)h;
				float x3 = (float)arrowPos + arrowWidth / 2;
				float y3 = (float)h - arrowHeight;
				float x4 = (float)arrowPos - arrowWidth / 2;
				float y4 = (float)h - arrowHeight;
				
				drawCustomShape(canvas, x1, y1, x2, y2, x3, y3, x4, y4, fillColor, strokeColor, strokeWidth);
				drawLine(canvas, x1 + strokeWidth, y1, x3 - strokeWidth, y3, fillColor, strokeWidth * 2);
			}
		}
		else if (info.popupLocation == CPPopupPosition.LEFT || info.popupLocation == CPPopupPosition.RIGHT)
		{
			// Side arrows scale with the height and have no 1.25 factor. Their depth grows by one
			// stroke width, unlike the top and bottom arrows.
			int arrowPos = (int)(info.arrowPosition * h);
			int arrowWidth = (int)(info.arrowSize * h);
			int arrowHeight = arrowWidth / 2;
			arrowHeight += strokeWidth;

			if (info.popupLocation == CPPopupPosition.LEFT)
			{
				// LEFT puts the arrow on the right edge pointing right (apex at x=w); RIGHT puts
				// it on the left edge pointing left (apex at x=0).
				float x1 = (float)w - arrowHeight;
				float y1 = (float)arrowPos - arrowWidth / 2;
				float x2 = (float)w;
				float y2 = (float)arrowPos;
				float x3 = (float)w - arrowHeight;
				float y3 = (float)arrowPos + arrowWidth / 2;
				float x4 = (float)w - arrowHeight;
				float y4 = (float)arrowPos - arrowWidth / 2;
				
				drawCustomShape(canvas, x1, y1, x2, y2, x3, y3, x4, y4, fillColor, strokeColor, strokeWidth);
				// The covering line here is one stroke wide, not two as on the horizontal edges.
				drawLine(canvas, x1, y1 + strokeWidth, x3, y3 - strokeWidth, fillColor, strokeWidth);
			}
			else if (info.popupLocation == CPPopupPosition.RIGHT)
			{
				float x1 = (float)arrowHeight;
				float y1 = (float)arrowPos - arrowWidth / 2;
				float x2 = (float)0;
				float y2 = (float)arrowPos;
				float x3 = (float)arrowHeight;
				float y3 = (float)arrowPos + arrowWidth / 2;
				float x4 = (float)arrowHeight;
				float y4 = (float)arrowPos - arrowWidth / 2;
				drawCustomShape(canvas, x1, y1, x2, y2, x3, y3, x4, y4, fillColor, strokeColor, strokeWidth);
				
				drawLine(canvas, x1, y1 + strokeWidth, x3, y3 - strokeWidth, fillColor, strokeWidth);
			}

		}
		else if (info.popupLocation == CPPopupPosition.MENU)
		{
		}
	}
}
