/*
 * An annotation that stretches its bitmap over the whole w by h area and then lets the base class
 * draw on top of it.
 */
package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CPImageAnnotation extends CPAnnotationBase {

	public CPImageAnnotation() {
		_descriptor = "Image Annotation";
	}
	
	Bitmap _image;
	public void setImage(Bitmap image) {
		_image = image;	
	}
	
	@Override 
	public void draw(Canvas canvas, int w, int h, Object info) {
		if (_image != null) {
			visual.drawImage(canvas, _image, 0.0F, 0.0F, w, h);
		}
		super.draw(canvas, w, h, info);
		
	}

}
