/*
 * Base drawable layer; render draws nothing, shouldClip returns true unless overridden.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class Layer { 
	
	public boolean hidden;
	
    public void render(Canvas ctx, float x, float y, float w, float h, Object snapshot) { 
    }

    public boolean shouldClip() { return true; }

    public Layer() { 
    }
}
