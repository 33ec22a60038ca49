/*
 * An animated switch view that keeps its current drawing state in a SwitchDrawingInfo and hands
 * out a copy of that state for each render. Its animation duration is 250.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class SwitchView extends AnimatableDrawingView
{
	@Override
	public void setup()
	{
		super.setup();
		// Created after the base setup runs. resolveDrawingInfo reads this object, so setup must
		// run before any render.
		_currentInfo = new SwitchDrawingInfo();
	}

	SwitchDrawingInfo _currentInfo;

	@Override
	public double getDuration()
	{
		return 250f;
	}

	@Override
	public void animationComplete()
	{
	}

	@Override
	public void tick(double percent)
	{
	}

	@Override
	public void draw(Canvas canvas, int w, int h, Object info)
	{
	}

	public void updateHighlight(double percentIn, boolean fromUserInteraction)
	{
		this.render(true);
	}

	@Override
	public Object resolveDrawingInfo()
	{
		// Copies each field into a new object, so a snapshot handed out earlier does not change
		// when _currentInfo changes later.
		SwitchDrawingInfo info = new SwitchDrawingInfo();
		info.percentOn = _currentInfo.percentOn;
		info.isTurningOn = _currentInfo.isTurningOn;
		info.onColor = _currentInfo.onColor;
		info.offColor = _currentInfo.offColor;
		info.disabledColor = _currentInfo.disabledColor;
		info.isDisabled = _currentInfo.isDisabled;
		return info;
	}
}
