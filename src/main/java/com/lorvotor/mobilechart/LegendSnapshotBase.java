package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.CPSize;

/**
 * Holds the legend settings and lays out the legend items. Subclasses supply the item counts, the
 * labels and the position arrays, and the plot area gives up the space the legend needs.
 */
public class LegendSnapshotBase extends SnapshotBase {
	
	public float 			legendLocationFrameX;
	public float 			legendLocationFrameY;
	public float 			legendLocationFrameWidth;
	public float 			legendLocationFrameHeight;
	public float 			legendLeftOffset;
	public float 			legendTopOffset;
	public float			legendMarkerSize;
	public float			legendItemSpacing;
	public int				legendLabelColor;
	public float			legendFontSize;
	public Typeface 	    legendFontName;
	/**
	 * When true, labels are requested last to first within each series, but the position slots are
	 * still filled first to last.
	 */
	public boolean 			flipIndexOrder = false;
	
	/**
	 * Space reserved for the legend. It stays 0 when the legend is hidden or has no location.
	 */
	protected float 		legendWidthToRemove;
	protected float 		legendHeighToRemove;
	
	public LegendLocation 	legendLocation;
	
	/**
	 * Without setDefaults, legendLocation keeps the Java default of null until it is assigned.
	 */
	public LegendSnapshotBase(boolean setDefaults) {
		super(setDefaults);
		if (setDefaults) {
			legendLocation = LegendLocation.NONE;
		}
	}
	
	/**
	 * The target must be a LegendSnapshotBase or the cast throws. The two reserved-space fields
	 * are not copied, so the target should run calculateLegendSizeInfo itself.
	 */
	public void copyTo(SnapshotBase snapshot) {
		super.copyTo(snapshot);
		LegendSnapshotBase s = (LegendSnapshotBase)snapshot;
		s.legendLocation = legendLocation;
		s.legendLocationFrameX = legendLocationFrameX;
		s.legendLocationFrameY = legendLocationFrameY;
		s.legendLocationFrameWidth = legendLocationFrameWidth;
		s.legendLocationFrameHeight = legendLocationFrameHeight;
		s.legendLeftOffset = legendLeftOffset;
		s.legendTopOffset = legendTopOffset;
		s.legendMarkerSize = legendMarkerSize;
		s.legendItemSpacing = legendItemSpacing;
		s.legendFontName = legendFontName;
		s.legendFontSize = legendFontSize;
		s.legendLabelColor = legendLabelColor;
		s.flipIndexOrder = flipIndexOrder;
	}
	
    /**
     * Provides the label shown in the legend for an item.
     * @param seriesIndex Index of the Series
     * @param itemIndex Legend item index within the series
     * @return the label, or null when the item has none
     */
    public String getLabelForLegend(int seriesIndex, int itemIndex){
    	//Override this method to provide the labels to display in the legend for a series
    	return null;
    }
	
	public int getNumberOfLegendItemsInSeries(int seriesIndex) {
		return 0;
	}
	
	/**
	 * When a series has items, the array must hold four floats per item (x, y, width, height).
	 */
	public float[] getLegendPositions(int seriesIndex) {
		return null;
	}
	
	/**
	 * Fills each series' position array, sizes the legend frame and sets the plot offsets. The
	 * font settings and size must be set before this runs.
	 */
	public void calculateLegendSizeInfo() {
		
		legendWidthToRemove = 0.0f;
		legendHeighToRemove = 0.0f;
		
		float runningTotalWidth = 0;
		float runningTotalHeight = 0;
		
		int totalItems = 0;
		
		if (legendLocation != LegendLocation.NONE) {
			
			// largest item height when laid out as a row, largest item width when laid out as a column
			float curMaxWidth = 0;
			
			// The font size is also used as the item spacing and the marker size. For example,
			// fontSize 12 gives 12 spacing and a 12 marker.
			legendFontSize = fontSize;
	        legendLabelColor = fontColor;
	        legendFontName = fontName;
			legendItemSpacing = fontSize;
			legendMarkerSize = fontSize;
			
			// The first item starts one spacing in from the edge.
			runningTotalWidth = legendItemSpacing;
			
		    boolean presentAsRow = (legendLocation == LegendLocation.TOP 
		    		|| legendLocation == LegendLocation.BOTTOM);
		    
		    int seriesCount = getSeriesCount();
		    
		    for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
		    	
		    	float[] legendPos = getLegendPositions(seriesIndex);
		    	
		    	int seriesItemCount = getNumberOfLegendItemsInSeries(seriesIndex);
		    	
		    	totalItems += seriesItemCount;
		    	
		        for (int i = 0; i < seriesItemCount; i++) {
			    	
			    	int actualIndex = -1;
			    	// With 3 items, i = 0 asks for label 2.
			    	if(this.flipIndexOrder){
			    		actualIndex = seriesItemCount - (i+1);
			    	}
			    	else{
			    		actualIndex = i;
			    	}
			    	
			    	String labelText = this.getLabelForLegend(seriesIndex, actualIndex);
			    	
			    	// The running totals don't advance here, so an unlabeled item takes up no
			    	// space.
			    	if (ChartsUtility.stringIsNullOrEmpty(labelText)) {
			    		
			    		//mark the item so it is skipped when drawing the labels
			    		legendPos[i * 4 + 0] = Float.NaN;
			    		legendPos[i * 4 + 1] = Float.NaN;
			    		legendPos[i * 4 + 2] = Float.NaN;
			    		legendPos[i * 4 + 3] = Float.NaN;
			    	}
			        else {
			        	
			        	CPSize textSize = NativeUtility.utility().measureTextIgnoreBaseline(labelText, legendFontName, legendFontSize);
			        	
			        	// For example, marker 12 + spacing 12 + text 40 gives an item 64 wide.
			        	float itemWidth = legendMarkerSize + legendItemSpacing + textSize.width;
			        	
			            legendPos[i * 4 + 0] = runningTotalWidth;
			            legendPos[i * 4 + 1] = runningTotalHeight;
			            legendPos[i * 4 + 2] = itemWidth;
			            legendPos[i * 4 + 3] = textSize.height;
				        
				        if (presentAsRow) {
				            
				        	//row height is based on the max of either the marker size or the text size
				            curMaxWidth = Math.max(curMaxWidth, Math.max(legendMarkerSize, textSize.height));
				            
				            // Example with width 300 and spacing 12: a running total of 200 plus
				            // 12 + 100 gives 312, so the item wraps to x = 12, and the next item
				            // starts at 124.
				            runningTotalWidth += legendItemSpacing + itemWidth;
				            
				            //wrap to the next row
				            if (runningTotalWidth > size.width) {
				                
				            	runningTotalWidth = legendItemSpacing;
				                runningTotalHeight += legendItemSpacing + curMaxWidth;
				                
				                // Overwrites the origin stored above, so the item that overflowed
				                // starts the new row or column.
				                legendPos[i * 4 + 0] = runningTotalWidth;
				                legendPos[i * 4 + 1] = runningTotalHeight;
				                
				                runningTotalWidth += legendItemSpacing + itemWidth;
				            
				            }
				        }
				        else {
				            
				        	//column width is based on the width of the string plus the marker size plus padding
				            curMaxWidth = Math.max(curMaxWidth, itemWidth);
				            
				            // Columns grow downward by the text height plus one spacing for each
				            // item.
				            runningTotalHeight += textSize.height + legendItemSpacing;
				            
				            //wrap to the next column
				            if (runningTotalHeight > size.height) {
				                
				            	runningTotalHeight = legendItemSpacing;
				                runningTotalWidth += legendItemSpacing + curMaxWidth;
				                
				                legendPos[i * 4 + 0] = runningTotalWidth;
				                legendPos[i * 4 + 1] = runningTotalHeight;
				                
				                runningTotalHeight += textSize.height + legendItemSpacing;
				            
				            }
				        
				        }
			        }
			    }
		    }
		    
		    //logic for calculating the width and height of a legend after the related labels are known
		    switch (legendLocation) {

		        case LEFT:
		        case RIGHT:
		        	
		        	// Frame width is the column offset plus the widest item plus one spacing.
		        	legendLocationFrameWidth = runningTotalWidth + curMaxWidth + legendItemSpacing;
		            legendLocationFrameHeight = size.height;
		            
		            //hide the legend if it takes up more than 25% of the width or has no items
		            if (((legendLocationFrameWidth > size.width * 0.25)) || totalItems < 1) {
		            	
		                // A zero width reserves no space and makes the left offset 0.
		                legendLocationFrameWidth = 0;
		            
		            } else {
		            	legendWidthToRemove = legendLocationFrameWidth;	
		            }
		            
		            break;
		            
		        case TOP:
		        case BOTTOM:
		        	
		        	legendLocationFrameWidth = size.width;
		            // Rows so far plus 1.25 times the tallest item. For example, 26 + 14 × 1.25 =
		            // 43.5.
		            legendLocationFrameHeight = runningTotalHeight + (float) (curMaxWidth * 1.25);
		            
		            //hide the legend if it takes up more than 25% of the height or has no items
		            if ((legendLocationFrameHeight > size.height * 0.25) || totalItems < 1) {
		                
		            	legendLocationFrameHeight = 0;
		            } 
		            else {
		            	legendHeighToRemove = legendLocationFrameHeight;	
		            }
		            
		            break;
		            
		        default:
		            break;
		    }
		} 
		
		// LEFT and TOP push the plot over by the frame size. RIGHT and BOTTOM place the frame
		// against the far edge. With NONE, every value here is 0.
		legendLeftOffset = (legendLocation == LegendLocation.LEFT) ? legendLocationFrameWidth : 0;
		legendTopOffset = (legendLocation == LegendLocation.TOP) ? legendLocationFrameHeight : 0;
		legendLocationFrameX = (legendLocation == LegendLocation.RIGHT) ? size.width - legendLocationFrameWidth : 0;
		legendLocationFrameY = (legendLocation == LegendLocation.BOTTOM) ? size.height - legendLocationFrameHeight : 0;
	}
	
}
