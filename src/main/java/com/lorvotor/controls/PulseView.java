/*
 * Draws a pulsing circle that cycles through four colors. Each 2000 ms animation run either grows
 * or shrinks the circle. tick stores the progress, resolveDrawingInfo copies the state into a
 * PulseRenderInfo for draw, and animationComplete advances the color, flips the direction and
 * restarts.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class PulseView extends AnimatableDrawingView
{
	int _currentColorIndex;
	boolean _growing;
	float _percent;
	int[] _lightColors;

	@Override
	public void setup()
	{
		super.setup();
		_currentColorIndex = 0;
		_growing = true;
		_percent = 0;
	}

	@Override
	public Object resolveDrawingInfo()
	{
		PulseRenderInfo ri = new PulseRenderInfo();
		ri.growing = _growing;
		ri.index = _currentColorIndex;
		ri.percent = _percent;

		return ri;
	}

	@Override
	public double getDuration()
	{
		return 2000.0;
	}

	@Override
	public void tick(double percent)
	{
		// A shrinking run maps progress backwards, so 0.25 becomes 0.75 and the circle contracts
		// from full size.
		_percent = (float)(_growing ? percent : 1.0 - percent);
	}

	public int[] getColorsLight()
	{
		if (_lightColors == null)
		{
			int[] colors = 
            {
                ColorUtility.createColor(0xFF, 0xED, 0xC1, 0x34), // yellow
                ColorUtility.createColor(0xFF, 0x16, 0x8F, 0xBC), // blue
                ColorUtility.createColor(0xFF, 0x8A, 0xC4, 0x49), // green
                ColorUtility.createColor(0xFF, 0xEB, 0x4E, 0x99)  // pink
            };
			_lightColors = colors;
		}
		return _lightColors;
	}

	@Override
	public void animationComplete()
	{
		// update color index

		if (_growing)
		{
			// The color advances only after a growing run, so each color is held through the
			// shrink that follows. With four colors the index wraps from 3 to 0.
			_currentColorIndex++;
			if (_currentColorIndex >= getColorsLight().length)
			{
				_currentColorIndex = 0;
			}
		}

		// reverse direction

		_growing = !_growing;

		// start up again

		start();
	}

	@Override
	public void draw(Canvas canvas, int w, int h, Object info)
	{
		PulseRenderInfo ri = (PulseRenderInfo)info;

		int[] colors = getColorsLight();

		// get curr color

		int curr = colors[ri.index];

		// next color

		int indexNext = ri.index + 1;
		if (indexNext >= colors.length)
		{
			indexNext = 0;
		}
		int next = colors[indexNext];

		// if growing support transition

		if (ri.growing)
		{
			// While growing, the fill blends toward the next color by percent. While shrinking it
			// stays at the current color, which is the index advanced when the grow run ended, so
			// the color does not jump.
			curr = ColorUtility.transitionColor(curr, next, ri.percent);
		}

		// stroke

		float strokeWidth = NativeUIUtility.utility().densify(2);

		// max radius

		float widthHeightMin = (float)Math.min(w, h) - strokeWidth;
		float widthHeightMinHalf = widthHeightMin / 2;

		// Example: with w = h = 100 and a stroke width of 2, widthHeightMin is 98 and its half is
		// 49. The radius then moves from 0.2 × 98 = 19.6 up to 49 minus the densified 5.
		float radiusMax = widthHeightMinHalf - NativeUIUtility.utility().densify(5);
		float radiusMin = 0.2f * widthHeightMin;

		float radius = radiusMin + (radiusMax - radiusMin) * ri.percent;

		float radiusBack = radius + NativeUIUtility.utility().densify(4);

		float centerX = (float)(w / 2);
		float centerY = (float)(h / 2);

		// draw

		drawCircle(canvas,
		        centerX,
		        centerY,
		        radius,
		        curr,
		        0,
		        0);

		// The second call swaps the color into the next argument and passes the stroke width,
		// drawing a ring that sits 4 densified units outside the filled circle.
		drawCircle(canvas,
		        centerX,
		        centerY,
		        radiusBack,
		        0,
		        curr,
		        strokeWidth);
	}
}
