/*
 * Draws the horizontal major grid lines across the frame, one per tick of the left Y axis, or of
 * the right axis when there is no left one. Tick values start from the visible minimum snapped to
 * a multiple of the step. They then go up in equal steps, or by powers of the log base on a
 * logarithmic axis. Each value is turned into a y position by the snapshot.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

	public class YMajorAxisLinesLayer extends CalculatedLayer
	{
		@Override
		public void renderLayer(Canvas canvas, SnapshotBase snapshot, float frameX, float frameY, float frameWidth, float frameHeight) 
		{
			SeriesSnapshot ls = (SeriesSnapshot)snapshot;
			
			// A thickness of zero or less turns the lines off.
			if (ls.majorAxisLineThickness <= 0)
				return;
			
			YAxisLocation yLocation = ls.hasLeftAxis ? YAxisLocation.LEFT : YAxisLocation.RIGHT;
			
			int numberOfMaxVL = ls.numberOfMaxVerticalNumericLabels;		
			float oldStep = ls.hasLeftAxis ? ls.numericLeftAxisStepSize : ls.numericRightAxisStepSize;
			// The int cast truncates toward zero: visible minimum 23 with step 10 gives 20, and
			// -23 gives -20.
			double oldMinimum = ((int)((ls.hasLeftAxis ? ls.visibleLeftMin : ls.visibleRightMin) / oldStep)) * oldStep;
			
			float base = -1;		
			
			if (ls.resolvedYAxisLeftIsLogarithmic && ls.hasLeftAxis)
			{
				base = ls.yAxisLeftLogBase;
			}
			
			if (ls.resolvedYAxisRightIsLogarithmic && !ls.hasLeftAxis)
			{
				base = ls.yAxisRightLogBase;
			}

			// A logarithmic axis never starts its ticks below zero.
			if (oldMinimum < 0 && base != -1)
				oldMinimum = 0;
			
			for (int gridVTick = 0; gridVTick <= numberOfMaxVL; gridVTick++)
			{
				float value = 0;
				if (base != -1) 
				{
					// With base 10 and a start of 0 this gives 1, 10, 100 and so on.
					value = (float)(oldMinimum + Math.pow(base, gridVTick));
				}
				else 
				{
					value = (float)(gridVTick * oldStep + oldMinimum);
				}
				float valueY = ls.calculateVerticalValuePosition(value, yLocation);
				
				// The loop ends at the first tick placed before frameY, so no later tick is tried.
				if (valueY < frameY)
					break;
				
				// Ticks outside the canvas frame's vertical range are skipped, but the loop goes
				// on.
				if (valueY < ls.canvasFrameY || valueY > ls.canvasFrameY+ls.canvasFrameHeight)
	        		continue;
				
				NativeUtility.utility().drawLine(canvas, frameX, valueY, frameX + frameWidth, valueY, ls.majorAxisLineColor, ls.majorAxisLineThickness);
			}
				
		}	
	}
