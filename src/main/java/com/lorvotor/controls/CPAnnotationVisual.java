package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Draws by first calling the delegate's draw, if a delegate is set, and then the base class's
 * draw.
 */
public class CPAnnotationVisual extends DrawingViewBase {

	public CPAnnotationVisualDelegate visualDelegate;

	@Override
	public void draw(Canvas canvas, int width, int height, Object context) {
		if (visualDelegate != null) {
			visualDelegate.draw(canvas, width, height, context);
		}
		super.draw(canvas, width, height, context);
	}
}
