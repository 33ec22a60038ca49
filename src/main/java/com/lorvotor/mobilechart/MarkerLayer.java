/*
 * Draws circular markers at the plotted values of line, spline, area and spline-area series,
 * inside a frame that reaches past the canvas by the inner axis padding above and below.
 * renderLayer walks every series, each of that series' stack keys, and the visible index range at
 * the value interval. For each point, one reused layout object is filled by the snapshot's bounds
 * calculation and a circle is drawn at the resulting location.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import java.util.ArrayList;

public class MarkerLayer extends CalculatedLayer {
	
	public float frameY(SnapshotBase snapshot) {
		SeriesSnapshotBase s = (SeriesSnapshotBase)snapshot;
		// The frame starts innerAxisPadding above the canvas, and frameHeight adds the padding
		// twice: with canvas Y 20, height 100 and padding 5, the frame spans 15 to 125.
		return s.canvasFrameY - s.innerAxisPadding;
	}
	
	public float frameHeight(SnapshotBase snapshot) {
		SeriesSnapshotBase s = (SeriesSnapshotBase)snapshot;
		 return s.canvasFrameHeight + (s.innerAxisPadding * 2f);
	}
	
	public void renderLayer(Canvas context, SnapshotBase snapshot, float actualLeft, float actualTop, float actualWidth, float actualHeight) {
		SeriesSnapshotBase s = (SeriesSnapshotBase)snapshot;
		//only draw markers if our value interval is 1 or we are not combining our clustered values
		if (s.valueInterval == 1 || !s.combineClusteredValues) {
			
			float finalMarkerLeft = actualLeft;
			if (s.isPolar()) {
				// Polar charts use the value location as the x position, without the layer's left
				// offset.
				finalMarkerLeft = 0;
			}
			
			// One layout object is reused for every point; calculateValueBounds overwrites its
			// fields before each circle is drawn.
			ItemLayoutInfo info = new ItemLayoutInfo();
			
			float markerRadius = s.markerRadius;
			
			for (int seriesIndex = 0; seriesIndex < s.seriesCount; seriesIndex++) {
				
				SeriesObject seriesObject = s.seriesList.get(seriesIndex); 
				CombinedDataItemType seriesType = seriesObject.type;
				int[] brushes = seriesObject.colors;
				ArrayList stackKeys = seriesObject.stackKeys;
				for (int stackIndex = 0; stackIndex < stackKeys.size(); stackIndex++) {
					
					// The colors array is indexed by stack position, so it needs at least as many
					// entries as stackKeys.
					int brushIndex = brushes[stackIndex];
					
					for (int i = s.startIndex; i <= s.endIndex; i += s.valueInterval) {
						
						// Since i advances by valueInterval from startIndex, this test gives the
						// same result for every step of the loop, decided by startIndex.
						if (i % s.valueInterval == 0) {
							
							int dataIndex = s.adjustIndexForInterval(i);
							
							switch (seriesType) {
								case LINE:
								case SPLINE:
								case AREA:
								case SPLINE_AREA:
								
									// The NaN test uses the raw index i, while the bounds are
									// computed from dataIndex.
									if (!Double.isNaN(s.valueForItem(i, seriesIndex))) {
										
										//sets up all the values on "info"
										s.calculateValueBounds(info, dataIndex, seriesIndex, stackIndex, -1, seriesObject);
										
										// The int cast truncates: a bounds width of 10 gives 7.5,
										// stored as 7.
										float itemWidth = (int)(info.boundsWidth * 0.75);
										
										// The radius is the smaller of 75% of the item width and
										// markerRadius; with markerRadius 4 and itemWidth 7, it is
										// 4.
										float radius = Math.min(itemWidth, markerRadius);
										
										NativeUtility.utility().drawCircle(context,info.valueLocationX + finalMarkerLeft, info.valueLocationY, radius, brushIndex, s.markerStrokeColor, 1f);
										
									}
									
									break;
									
								default:
									break;
							}
						}
					}
				}
				
			}
		}
	}
	
}
