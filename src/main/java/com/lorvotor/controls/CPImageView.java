/*
 * Wraps an Android ImageView that setup creates and every size change stretches to fill the view;
 * setImage needs setup to have run first.
 */
package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class CPImageView  extends CPViewBase {
	
	ImageView _imageView;
	
	@Override
	public void setup() {
		super.setup();
		
		_imageView = new ImageView(getContext());

		addView(_imageView);
				
	}
	
	public void setImage(Bitmap image) {
		_imageView.setImageBitmap(image);
		
	}
	
	@Override
	public void sizeChanged(int w, int h) {
		
		measureView(_imageView, 0,0,w,h);
		
	};

}
