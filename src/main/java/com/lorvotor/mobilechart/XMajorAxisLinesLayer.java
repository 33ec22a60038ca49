/*
 * Draws vertical major grid lines across the full height, at x-axis step values. Step size,
 * visible minimum and log base come from the bottom axis when there is one, and from the top axis
 * otherwise. The snapshot maps each value to a screen x. Lines left of the canvas are skipped, and
 * the first one past its right edge ends the loop.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class XMajorAxisLinesLayer extends CalculatedLayer {
	@Override
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x,
			float y, float w, float h) {	

		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		
		// The negated test also returns when the thickness is NaN.
		if (!(s.majorAxisLineThickness > 0))
		{
			return;
		}
		
		XAxisLocation location = s.hasBottomAxis ? XAxisLocation.BOTTOM : XAxisLocation.TOP;
		
		int stepCount = s.numberOfMaxHorizontalNumericLabels;
		
		float stepSize = 0F;
		if (location == XAxisLocation.BOTTOM)
		{
			stepSize = s.numericBottomAxisStepSize;					
		}
		else
		{
			stepSize = s.numericTopAxisStepSize;					
		}
		double visibleMin = 0;
		if (location == XAxisLocation.BOTTOM)
		{
			visibleMin = s.visibleBottomMin;
		}
		else
		{
			visibleMin = s.visibleTopMin;
		}
		
		
		// Snaps down to a step multiple by truncating toward zero. For example, a minimum of 23
		// with step 10 gives 20, and −23 gives −20.
		double min = (((int) (visibleMin / stepSize)) * stepSize);
		
		float base = -1;
		if (s.resolvedXAxisTopIsLogarithmic && s.hasTopAxis)
		{
			base = s.xAxisTopLogBase;
		}

		// When both axes are logarithmic, the bottom base wins. A base of −1 means linear.
		if (s.resolvedXAxisBottomIsLogarithmic && s.hasBottomAxis)
		{
			base = s.xAxisBottomLogBase;
		}

		// we allow for 0 to be considered as a value of a log
		if (min < 0 && base != -1)
		{
			min = 0;
		}

		// At most stepCount + 1 lines, with i running from 0 to stepCount.
		for (int i = 0; i <= stepCount; i ++)
		{
			float val;
			if (base != -1)
			{
				// On a log axis, values are min + base^i. For example, base 10 with min 0 gives 1,
				// 10, 100 ….
				val = (float)(min + Math.pow(base, i));
			}
			else
			{
				val = (float)(min + i * stepSize);
			}
			float screenX = s.calculateHorizontalValuePosition(val, location);
			
			// Values only grow with i, so the loop stops at the first one past the right edge.
			if (screenX > s.canvasFrameX + s.canvasFrameWidth)
			{
				break;
			}

			// Values left of the canvas are skipped, but later, larger values may still fall
			// inside it.
			if (screenX < s.canvasFrameX ||
				screenX > s.canvasFrameX + s.canvasFrameWidth)
			{
				continue;
			}

			NativeUtility.utility().drawLine(canvas, screenX, y, screenX, y + h, s.majorAxisLineColor, s.majorAxisLineThickness);					
			
		}
	}

}
