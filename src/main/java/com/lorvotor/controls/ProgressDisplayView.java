/*
 * Overlay view that hosts one ProgressView and passes start, stop and progress calls to it. It
 * keeps the spinner square and centred, with a side of one quarter of the shorter view side. For
 * example, a 400 by 800 view places a 100-pixel spinner at (150, 350).
 */
package com.lorvotor.controls;

public class ProgressDisplayView extends CPViewBase {

	@Override
	public void setup() {
		super.setup();
		this.setBackgroundColor(ColorUtility.convertToNative(ColorUtility.createColor(100, 0, 0, 0)));
		_progress = new ProgressView();
		this.addView(_progress);
	}
	ProgressView _progress;
	
	public void start()
	{
		_progress.start();
	}
	public void stop()
	{
		_progress.stop();
	}
	
	public void updateProgress(double progress)
	{
		_progress.updateProgress(progress);
	}
	
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		int size = (int)(Math.min(w, h) * .25);
		
		measureView (_progress, w / 2 - (size / 2), h / 2 - (size / 2), size, size);
	}	
}
