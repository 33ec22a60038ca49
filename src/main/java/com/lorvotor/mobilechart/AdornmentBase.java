/*
 * Base layer for adornments. render unpacks an AdornmentSnapshot from the info argument and reads
 * the drawing area from its linked chart snapshot. It clips to that area when shouldClip allows,
 * then passes the adornment snapshot and area to renderLayer, which subclasses override.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPRect;

public class AdornmentBase extends Layer
{
	@Override
    public void render(Canvas context, float viewportX, float viewportY, float viewportWidth, float viewportHeight, Object info)
    {
        if (info == null)
            return;
        
        // The info object must be an AdornmentSnapshot whose chartSnapshot is set; otherwise the
        // cast or the isValid call throws.
        AdornmentSnapshot adornment = (AdornmentSnapshot) info;
        
		SnapshotBase snapshot = adornment.chartSnapshot;
        if (snapshot.isValid())
        {
            // get chart rect
            CPRect chartRect = snapshot.getAdornmentBounds();
            
            float x = chartRect.x;
            float y = chartRect.y;
            float w = chartRect.width;
            float h = chartRect.height;
            
            if (shouldClip())
                NativeUtility.utility().clipCanvas(context, x, y, w, h);
            
            if (h > 0 && w > 0)
                renderLayer(context, adornment, x, y, w, h);
        }
    }

	public void renderLayer(Canvas canvas, SnapshotBase snapshot, float x, float y, float w, float h)
	{
		// do nothing in base implementation of render layer
	}
}
