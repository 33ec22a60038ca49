package com.lorvotor.controls;

/**
 * Full-screen layer behind a popup that reports every press as handled.
 */
public class CPPopupContainerBackgroundView extends CPViewBase
{
	protected boolean handlesUIInteraction()
	{
		return true;
	}
	protected boolean handleMouseDown(int x, int y)
	{
		return true;
	}
}
