/*
 * Exposes a current, a starting and a target frame, each a CGRect, for an item being animated.
 */
package com.lorvotor.controls;

public interface IGAnimatable
{
	CGRect getFrame();
	CGRect getFromFrame();
	CGRect getToFrame();
	void setFrame(CGRect frame);
	void setFromFrame(CGRect fromFrame);
	void setNewFrame(CGRect frame);
	void setToFrame(CGRect toFrame);
}
