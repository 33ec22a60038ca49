/*
 * Animated ring that draws a progress arc and its percentage text. On each animation cycle the
 * ring's colour moves from the previous palette entry to the next one. resolveDrawingInfo captures
 * progress, colour index and animation percent into a snapshot. draw then reads only that
 * snapshot. Each 1500 ms cycle ends in animationComplete, which advances the index and starts the
 * next cycle.
 */
package com.lorvotor.controls;

public class ProgressView extends AnimatableDrawingView {

	@Override
	public void setup() {
		super.setup();

		_currentColorIndex = 0;
	}
	
	int _currentColorIndex;
	
	/**
	 * Takes the values that draw needs at this moment, so drawing does not read fields that may
	 * change.
	 */
	public Object resolveDrawingInfo()
	{
		ProgressViewRenderInfo info = new ProgressViewRenderInfo();
		
		info.progress = _progress;
		info.colorIndex = _currentColorIndex;
		info.colorPercent = this.getPercent();
		
		return info;
	}

	/**
	 * Expected as a fraction, with 1 meaning a full circle; draw scales it by 360 degrees and by
	 * 100 for the text.
	 */
	double _progress;
	public void updateProgress(double progress)
	{
		_progress = progress;
	}
	
	@Override
	public double getDuration() {
		
		return 1500.0;
	}

	
	/**
	 * Palette of four colours, built on first use and reused afterwards.
	 */
	int[] _lightColors;
	public int[] getColorsLight()
	{
		if (_lightColors == null)
		{
			int[] colors = new int[] { ColorUtility.createColor(255, 237, 193, 52), 
					ColorUtility.createColor(255, 22, 143, 188) ,
					ColorUtility.createColor(255, 138, 196, 73) ,
					ColorUtility.createColor(255, 235, 78, 153) };
			_lightColors = colors;
		}
		return _lightColors;
	}

	@Override
	public void tick(double tick) {
	
	}

	/**
	 * Advances through the four palette entries, returns to 0 after the last, and restarts, so the
	 * animation loops until stopped.
	 */
	@Override
	public void animationComplete() {
		
		_currentColorIndex++;
		
		if (_currentColorIndex >= this.getColorsLight().length)
			_currentColorIndex = 0;
		
		 this.start();
	}	
	
	@Override
	public void draw(android.graphics.Canvas canvas, int w, int h, Object info) {
	
		ProgressViewRenderInfo ri = (ProgressViewRenderInfo)info;
		
		int[] colors = getColorsLight();
		
		int next = colors[ri.colorIndex];
		
		// Colour index minus one gives the previous palette entry. At index 0 it clamps to 0, so
		// that cycle blends the first colour with itself.
		int currentIndex = ri.colorIndex - 1;
		
		if (currentIndex < 0)
			currentIndex = 0;
		
		int current = colors[currentIndex];
		
		int color = ColorUtility.transitionColor(current, next, ri.colorPercent);
		
		float size = Math.min(w, h);
		
		// progress arc starting at the top of the circle
		float startDegrees = -90;
		// The arc starts at -90 degrees and grows clockwise. For example, a progress of 0.5 ends
		// at 90 degrees, a half circle.
		float endDegrees = (float)(startDegrees + (360 * ri.progress));
		drawSlice(canvas, w / 2 - (size / 2.0f), h / 2 - (size / 2.0f), size, size, startDegrees, endDegrees, .8f, 1, color, 0, 0);
		
		// Shows the progress as a percentage to 2 places, drawn in the theme's bold font at one
		// fifth of the ring size.
		String text = NativeUIUtility.utility().convertNumberToString(ri.progress * 100, 2);
		
		drawText(canvas, text, w, h, ColorUtility.createColor(255, 0, 0, 0), NativeUIUtility.utility().resolveNativeDrawingFont(ThemeManager.currentTheme().getBoldFontName()), (float)(size * .2));
	}		
	
}
