package com.lorvotor.controls;

import android.content.Context;
import android.view.View;

/**
 * A plain view: a separator, a selection mark, or the base of a view that draws itself. Like an
 * IGViewGroup it keeps the frame its parent lays it out in, and the from and to frames an animation
 * moves it between (the home screen's share badge slides in so).
 */
public class IGView extends View implements IGAnimatable
{
	public CGRect frame = new CGRect(0, 0, 0, 0), fromFrame, toFrame;

	public IGView(Context context)
	{
		super(context);
	}

	public CGRect getFrame() { return frame; }
	public CGRect getFromFrame() { return fromFrame; }
	public CGRect getToFrame() { return toFrame; }
	public void setFrame(CGRect frame) { this.frame = frame; }
	public void setFromFrame(CGRect fromFrame) { this.fromFrame = fromFrame; }
	public void setToFrame(CGRect toFrame) { this.toFrame = toFrame; }

	/**
	 * Jumps to frame; an animation of the parent moves it there from the frame it had.
	 */
	public void setNewFrame(CGRect frame)
	{
		fromFrame = this.frame;
		toFrame = this.frame = frame;
	}
}
