package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.ColorUtility;

/**
 * Renders the highlighting of the tooltip items in an adornment snapshot.
 */
public class HighlightAdornment extends AdornmentBase { 

	// Defines the look of whatever is rendered as highlighting based on what items are in the snapshot.
	@Override
    public void renderLayer(Canvas ctx, SnapshotBase snapshot, float x, float y, float w, float h) { 
        // The snapshot must be an AdornmentSnapshot. Each tooltip item is highlighted
        // independently.
        AdornmentSnapshot adornmentSnapshot = (AdornmentSnapshot) snapshot;
        for (int i = 0; i < adornmentSnapshot.tooltipItems.size(); i++) { 
        	final TooltipItem item = (TooltipItem) adornmentSnapshot.tooltipItems.get(i);

        	// determine how the highlighted item is going to look
            int strokeColor, fillColor;
            // LIGHT and DARK derive both stroke and fill from the item color by the same 0.1 step,
            // so they match. Any other mode uses the snapshot's custom colors.
            if (adornmentSnapshot.highlightMode == HighlightMode.LIGHT) { 
                strokeColor = ColorUtility.lightenColor(item.color, 0.1f);
                fillColor = ColorUtility.lightenColor(item.color, 0.1f);
            } else if (adornmentSnapshot.highlightMode == HighlightMode.DARK) { 
                strokeColor = ColorUtility.darkenColor(item.color, 0.1f);
                fillColor = ColorUtility.darkenColor(item.color, 0.1f);
            } else { 
                strokeColor = adornmentSnapshot.highlightStrokeColor;
                fillColor = adornmentSnapshot.highlightFillColor;
            }

            // draw the highlight for the item's series type
            switch (item.seriesType) {
                case COLUMN:
	                NativeUtility.utility().drawRect(ctx, item.bounds.x, item.bounds.y, item.bounds.width, 
						item.bounds.height,
						fillColor, strokeColor, adornmentSnapshot.highlightStrokeWidth);
	                break;

                case LINE:
                case SPLINE:
                case AREA:
                case SPLINE_AREA:
                	// a marker in the item color is drawn only when the value interval is 1
                	if(adornmentSnapshot.valueInterval == 1){    
                		float size = ((SeriesSnapshotBase)adornmentSnapshot.chartSnapshot).markerRadius;
                		NativeUtility.utility().drawCircle(ctx, item.point.x, item.point.y, size, item.color, 0, 0);
	                }
	                break;

				case SCATTER:
				case SCATTER_LINE:
				case BUBBLE:
					// The stroke width is 0, so only the fill shows. Series types not listed draw
					// nothing.
					NativeUtility.utility().drawCircle(ctx,
						item.point.x,
						item.point.y, 
						(float)item.radius,
						fillColor, 
						0,
						0f);
					break;
				default:
					break;
	        }
        }
    }
}
