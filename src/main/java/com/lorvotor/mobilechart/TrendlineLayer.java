package com.lorvotor.mobilechart;

import android.graphics.Canvas;

/**
 * Draws each series' trendline as one polyline, in that series' trendlineColor.
 */
public class TrendlineLayer extends CalculatedLayer {

	protected ItemLayoutInfo _info = new ItemLayoutInfo();
	
	@Override
	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x,
			float y, float w, float h) {
		
		SeriesSnapshotBase s = (SeriesSnapshotBase)snapshot;
		
		// In polar mode the computed points are used as they are, without the layer offset.
		if (s.isPolar()) {
			// auto-cancelling the offsets
			x = y = 0;			
		}
		
		for (int i = 0; i < s.seriesCount; i++) {
			SeriesObject so = s.seriesList.get(i);	
			int points = s.calculateNumberOfTrendlinePoints(i);
			if (points > 0) {
				float points_x[] = new float[points];
				float points_y[] = new float[points];
				
				
				// note that these coordinates are relative to the mainLayers portion 
				// so we will have to offset them by x and y below when rendering.
				s.calculateTrendlineData(i, points_x, points_y);
				
				int color = so.trendlineColor;
				for (int pi = 0; pi < points_x.length; pi++) {
					
					// The category axis's coordinate is left unshifted. In CATEGORY_YNUMERIC_X
					// only y gets the offset, and in NUMERIC_YCATEGORY_X only x does.
					points_x[pi] = s.mode == ChartAxisMode.CATEGORY_YNUMERIC_X ? points_x[pi] : points_x[pi] + x;
					points_y[pi] = s.mode == ChartAxisMode.NUMERIC_YCATEGORY_X ? points_y[pi] : points_y[pi] + y;
				}
				
				float strokeWidth = 1;
				
				NativeUtility.utility().drawCustomShape(canvas, points_x, points_y, false, 0, color, strokeWidth);
			}					
		}
	}

}
