/*
 * Draws the annotation list passed as info. Each annotation is drawn at its current position and
 * size in its own saved, translated canvas state.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

import java.util.ArrayList;

public class AnnotationDrawingView extends DrawingViewBase
{
	// region Overrides

	@Override
	public void draw(Canvas canvas, int bufferW, int bufferH, Object info)
	{
		// Make sure there is an annotation list
		ArrayList annotations = (ArrayList) info;
		// A null info draws nothing.
		if (annotations != null)
		{
			// Draw each annotation
			for (int i = 0; i < annotations.size(); i++)
			{
				this.saveCanvas(canvas);
				CPAnnotationBase annotation = (CPAnnotationBase) annotations.get(i);
				this.translateCanvas(canvas, annotation.getCurrentX(), annotation.getCurrentY());
				annotation.exportAnnotationToCanvas(canvas, annotation.getCurrentWidth(), annotation.getCurrentHeight(), null);
				// Restoring after each annotation keeps one translation from shifting the next.
				this.restoreCanvas(canvas);
			}
		}
	}

	// endregion
}
