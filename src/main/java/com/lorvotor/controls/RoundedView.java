/*
 * Paints a bordered rounded rectangle whose fill fades between a background and a highlight color
 * during interaction. showing and hiding pass animation progress to updateHighlight, which stores
 * it and re-renders. resolveDrawingInfo copies the public fields and highlight state into a
 * RoundeViewDrawingInfo. draw reads only that info object, never the view's fields directly.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class RoundedView extends CPInteractionDrawingViewBase
{
	
	private double _highlightPercent;
	
	private boolean _highlightShowing;
	
	public float cornerRadius;
	
	public int backgroundColor;
	
	public int highlightColor;
	
	public boolean isViewDisabled;
	
	public int borderColor;
	
	public int borderWidth;
	
	@Override
	public void setup()
	{
		super.setup();
		_highlightPercent = 1d;
		_highlightShowing = false;
	}
	
	@Override
	public void draw(Canvas canvas, int w, int h, Object info)
	{
		RoundeViewDrawingInfo ri = (RoundeViewDrawingInfo)info;
		int color = ri.backgroundColor;
		// The disabled state takes precedence, so a disabled view shows no highlight at all.
		if (ri.isDisabled)
		{
			color = ri.disabledColor;
		}
		else if (ri.highlightShowing)
		{
			color = ColorUtility.transitionColor(color, ri.highlightColor, ri.highlightPercent);
		}
		else
		{
			// The arguments are swapped relative to the showing case, so the hiding phase runs
			// from the highlight color back toward the background.
			color = ColorUtility.transitionColor(ri.highlightColor, color, ri.highlightPercent);
		}
		// The rectangle is inset by the border width on every side: w=100 with borderWidth 2 draws
		// from (2,2) with width 96.
		drawRoundedRect(canvas, ri.borderWidth, ri.borderWidth, (float)w - ri.borderWidth * 2, (float)h - ri.borderWidth * 2, ri.cornerRadius, color, ri.borderColor, ri.borderWidth);
	}
	
	@Override
	protected void showing(double percent)
	{
		super.showing(percent);
		updateHighlight(percent, true);
	}
	
	@Override
	protected void hiding(double percent)
	{
		super.hiding(percent);
		updateHighlight(percent, false);
	}
	
	private void updateHighlight(double percent, boolean showing)
	{
		_highlightPercent = percent;
		_highlightShowing = showing;
		// The highlight fields are recorded before render, so resolveDrawingInfo picks them up for
		// this frame.
		render(true);
	}
	
	@Override
	public Object resolveDrawingInfo()
	{
		RoundeViewDrawingInfo info = new RoundeViewDrawingInfo();
		info.cornerRadius = this.cornerRadius;
		info.backgroundColor = this.backgroundColor;
		info.highlightColor = this.highlightColor;
		info.highlightPercent = _highlightPercent;
		info.highlightShowing = _highlightShowing;
		// The disabled fill is not a separate field; it is the background color with alpha 30
		// applied.
		info.disabledColor = ColorUtility.applyAlphaToColor(30, this.backgroundColor);
		info.isDisabled = this.isViewDisabled;
		info.borderColor = this.borderColor;
		info.borderWidth = this.borderWidth;
		return info;
	}
}
