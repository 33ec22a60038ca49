/*
 * Draws each scatter series of a snapshot as circles placed by converting every item's x and y
 * values to positions on the axes that series is bound to. Scatter-line series also join
 * consecutive drawn points with a line, and bubble series take each circle's radius from a third
 * value per item. When the snapshot's radius scaling is on, that value is mapped onto the
 * configured bubble radius range before drawing.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class ScatterChartLayer extends CalculatedLayer {

	/**
	 * Stroke width passed to drawLine for the segments between consecutive points of a
	 * scatter-line series.
	 */
	public static final float LINE_THICKNESS = 2.0f;
	public static final float MARKER_STROKE_THICKNESS = 0.3f;
	ItemLayoutInfo _info = new ItemLayoutInfo();

	@Override
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float listX, float listY, float width, float height) {
		final SeriesSnapshot ss = ((SeriesSnapshot)(snapshot));
		final ScatterSeriesSnapshot sss = ((ScatterSeriesSnapshot)(ss));
		// Scatter and scatter-line series draw every point with this marker radius; only bubble
		// series replace it per item.
		float defaultSize = ss.markerRadius;

		// iterate through series...
		for (int seriesIndex = 0; seriesIndex < ss.seriesCount; seriesIndex++)
		{
			SeriesObject s = ss.seriesList.get(seriesIndex);

			YAxisLocation yAxisLocation = s.yLocation;
			XAxisLocation xAxisLocation = s.xLocation;
			CombinedDataItemType seriesType = s.type;
			int color = s.colors[0];

			// NaN means no earlier point has been drawn for this series, so the first point of a
			// scatter-line series draws no segment; resetting it per series keeps lines from
			// joining separate series.
			float previousPointX = Float.NaN;
			float previousPointY = 0.0f;

			for (int itemIndex = 0; itemIndex < ss.itemCount; itemIndex++)
			{
				float x = (float)ss.valueForItem(itemIndex, seriesIndex, 0);
				float y = (float)ss.valueForItem(itemIndex, seriesIndex, 1);

				// Points with a missing x or y are skipped while the previous point is kept, so a
				// scatter-line series bridges the gap to the next valid point.
				if (Double.isNaN(x) || Double.isNaN(y))
				{
					continue;
				}

				float bubbleSize = defaultSize;

				if (seriesType == CombinedDataItemType.BUBBLE) {
					bubbleSize = (float)ss.valueForItem(itemIndex, seriesIndex, 2);

					if (Double.isNaN(bubbleSize)) {
						continue;
					}

					// With scaling on, the raw size is mapped from the snapshot's radius-value
					// range onto its bubble radius range; with scaling off, the raw value itself
					// is the radius.
					if (sss.useRadiusScale) {
						bubbleSize = (float)ChartsUtility.getLinearSize(sss.minRadiusValue, sss.maxRadiusValue, sss.minBubbleRadius, sss.maxBubbleRadius, (double)bubbleSize);
					}
				}

				float pointX = ss.calculateHorizontalValuePosition(x, xAxisLocation);
				float pointY = ss.calculateVerticalValuePosition(y, yAxisLocation);

				if (seriesType == CombinedDataItemType.SCATTER_LINE) {
					if (!Float.isNaN(previousPointX)) {
						NativeUtility.utility().drawLine(canvas, previousPointX, previousPointY, pointX, pointY, color, ScatterChartLayer.LINE_THICKNESS);
					}

					previousPointX = pointX;
					previousPointY = pointY;
				}

				// The circle is drawn after the segment that ends at it, so the marker sits on top
				// of the line.
				NativeUtility.utility().drawCircle(canvas, pointX, pointY, bubbleSize, color, ss.markerStrokeColor, ScatterChartLayer.MARKER_STROKE_THICKNESS);
			}
		}
	}
}
