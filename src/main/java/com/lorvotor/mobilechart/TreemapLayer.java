/*
 * Draws a treemap snapshot on an Android Canvas: render sets shared text options, then drawData
 * walks the TreemapData tree recursively. Top-level tiles are filled in a per-index color with a
 * shaded header band; deeper tiles get only separator lines, found by comparing each rectangle
 * with the previous one. One reused TextInstructions carries label settings, so initText runs
 * before drawText.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.lorvotor.controls.ColorUtility;

public class TreemapLayer extends Layer
{
	

	/**
	 * Shared state; each drawText call overwrites font, text, size and position.
	 */
	TextInstructions _textInstructions = new TextInstructions();
	public void render(Canvas canvas, float left, float top, float width, float height, Object state)
	{
		super.render(canvas, left, top, width, height, state);
		
		TreemapSnapshot snapshot = (TreemapSnapshot)state;

		if (snapshot.rootData != null)
		{
			initText(snapshot);
			drawData(canvas, snapshot.rootData, snapshot, 0, 0);
		}
	}
	
	
	public void initText(TreemapSnapshot snapshot)
	{
		_textInstructions.textColor =  snapshot.textColor;
		_textInstructions.hAlignment = TextHorizontalAlignment.LEFT;
		_textInstructions.alignment = TextVerticalAlignment.CENTER;
	}

	public void drawText(Canvas canvas, String labelText, float left, float top, float width, float height, float labelHeight, Typeface fontName, int depth)
	{
		// Padding is 15% of the band height; labelHeight 20 gives padding 3 and font size (int)(16
		// - 6) = 10.
		float padding = 0.15f * labelHeight;

		_textInstructions.font = fontName;
		_textInstructions.text = labelText;
		_textInstructions.fontSize = (int)(labelHeight * 0.8 - padding * 2f);
		_textInstructions.x = left + padding;
		// Top-level labels center in the header band; nested labels sit near the tile's bottom.
		_textInstructions.y = depth == 0 ? top + labelHeight / 2.0f : top + height - padding * 2;

		_textInstructions.draw(canvas, width - padding * 2f, height - padding * 2f);
	}

	/**
	 * currentColor is taken from the palette only at depth 0; deeper calls just pass it on.
	 */
	private void drawData(Canvas canvas, TreemapData data, TreemapSnapshot snapshot, int currentDepth, int currentColor)
	{
		
		if (data.x == null)
			return;

		float oldPadding = 2f;
		if (currentDepth != 0)
			oldPadding = 4f;
		float padding = oldPadding;
		
		int length = data.x.length;

		float lapx = 0f;
		float lapy = 0f;
		float lapw = 0f;
		float laph = 0f;
		float currentTotal = 0f;
		int currentLayoutDirection = -1;

		for (int i = 0; i < length; i++)
		{
			// Only top-level tiles are filled; the second rectangle is the header band, shaded by
			// 0.2.
			if (currentDepth == 0)
			{
				currentColor = snapshot.getColor(i);

				NativeUtility.utility().drawRect(canvas, data.x[i] + padding, data.y[i] + padding, data.w[i] - padding * 2f, data.h[i] - padding * 2, currentColor, 0, 0);
				NativeUtility.utility().drawRect(canvas, data.x[i] + padding, data.y[i] + padding, data.w[i] - padding * 2f, snapshot.labelHeightByDepth[currentDepth], ColorUtility.lightenOrDarkenColor(currentColor, 0.2f), 0, 0);
			}
			else
			{
				float x = data.x[i];
				float y = data.y[i];
				float w = data.w[i];
				float h = data.h[i];

				if (i != 0)
				{
					// Same truncated left edge means stacked vertically: a horizontal line at the
					// tile's top, and matching widths add heights to currentTotal (direction 0).
					if ((int)lapx == (int)x)
					{
						if ((int)lapw != (int)w)
						{
							NativeUtility.utility().drawLine(canvas, x + padding, y, x + (lapw - padding), y, snapshot.strokeColor, 1);
						}
						else
						{
							if (currentLayoutDirection != 0)
								currentTotal += laph;

							NativeUtility.utility().drawLine(canvas, x + padding, y, x + (w - padding), y, snapshot.strokeColor, 1);
							currentTotal += h;
							currentLayoutDirection = 0;
						}
					}
					else if ((int)lapy == (int)y)
					{
						// Same top edge means side by side: a vertical line, and matching heights
						// add widths (direction 1).
						if ((int)laph != (int)h)
						{
							NativeUtility .utility().drawLine(canvas, x, y + padding, x, y + (laph - padding), snapshot.strokeColor, 1);
						}
						else
						{
							if (currentLayoutDirection != 1)
								currentTotal += lapw;

							NativeUtility.utility().drawLine(canvas, x, y + padding, x, y + (h - padding), snapshot.strokeColor, 1);
							currentTotal += w;
							currentLayoutDirection = 1;
						}
					}
					else if (currentTotal != 0)
					{
						if (currentLayoutDirection == 0)
						{
							NativeUtility.utility().drawLine(canvas, x, y + padding, x, y + (currentTotal - padding), snapshot.strokeColor, 1);
						}
						else
						{
							NativeUtility.utility().drawLine(canvas, x + padding, y, x + (currentTotal - padding), y, snapshot.strokeColor, 1);
						}

						currentTotal = 0;
						currentLayoutDirection = -1;
					}
				}

				lapx = x;
				lapy = y;
				lapw = w;
				laph = h;
			}

			// Depth 0 uses headerFont, deeper levels fontName.
			drawText(canvas, (String)data.labels.get(i), data.x[i] + padding, data.y[i] + padding, data.w[i] - padding * 2f, data.h[i] - padding * 2f, snapshot.labelHeightByDepth[currentDepth], currentDepth == 0 ? snapshot.headerFont : snapshot.fontName, currentDepth);
			
			if (data.children != null)
			{
				TreemapData childData = (TreemapData)data.children.get(i);

				drawData(canvas, childData, snapshot, currentDepth + 1, currentColor);
			}
		}
	}

}
