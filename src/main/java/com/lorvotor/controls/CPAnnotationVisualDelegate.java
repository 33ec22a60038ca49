package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Callback through which CPAnnotationVisual hands its canvas and size to an annotation for
 * painting.
 */
public interface CPAnnotationVisualDelegate {
	void draw(Canvas canvas, int width, int height, Object options);
}
