package com.lorvotor.controls;

import android.graphics.Typeface;

/**
 * Static helpers for drawing text on an Android Canvas, with alignment, rotation angle and
 * optional bounds.
 */
public class TextDrawingUtility
{
	/**
	 * Helper method to draw text to android canvas.
	 * 
	 * @param canvas The canvas to draw to.
	 * @param text The text to draw.
	 * @param typeface Specifies the family, style, weight and stretch to use when rendering the text.
	 * @param fontSize The font size to use.
	 * @param left The location where the text should be drawn.
	 * @param top The location where the text should be drawn.
	 * @param horAlign Horizontal alignment for the text.
	 * @param verAlign Vertical alignment for the text.
	 * @param angle The angle of the text.
	 */
	public static void drawText( android.graphics.Canvas canvas, String text, Typeface typeface, float fontSize, float left, float top, int horAlign, int verAlign, float angle )
	{
		// Draws without explicit bounds by passing -1 for both boundWidth and boundHeight.
		drawText( canvas, text, typeface, fontSize, left, top, horAlign, verAlign, angle, -1, -1 );
	}

	/**
	 * Helper method to draw text to android canvas.
	 * 
	 * @param canvas The canvas to draw to.
	 * @param text The text to draw.
	 * @param typeface Specifies the family, style, weight and stretch to use when rendering the text.
	 * @param fontSize The font size to use.
	 * @param left The location where the text should be drawn.
	 * @param top The location where the text should be drawn.
	 * @param horAlign Horizontal alignment for the text.
	 * @param verAlign Vertical alignment for the text.
	 * @param angle The angle of the text.
	 * @param boundWidth The width bound for the text.
	 * @param boundHeight The height bound for the text.
	 */
	public static void drawText( android.graphics.Canvas canvas, String text, Typeface typeface, float fontSize, float left, float top, int horAlign, int verAlign, float angle, float boundWidth, float boundHeight )
	{
		// not implemented yet

	}
	
}
