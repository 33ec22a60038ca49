package com.lorvotor.mobilechart;

import android.view.View;

import com.lorvotor.controls.CPSize;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.controls.UIApplication;

/**
 * Base of the chart views, created without a Context. setup runs once from the constructor; when
 * the size changes, every child is stretched over the whole view and then sizeChanged runs.
 */
public class ViewGroupBase extends IGViewGroup
{
	public ViewGroupBase()
	{
		super(UIApplication.getAppContext());
		setup();
	}

	/**
	 * Builds the view's parts; overrides call super first.
	 */
	protected void setup()
	{
	}

	/**
	 * Is called when the bounds of the view change, after the children took the new size.
	 */
	protected void sizeChanged()
	{
	}

	/**
	 * The current width and height, as a new value.
	 */
	public CPSize getSize()
	{
		return new CPSize(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			measureView(child, 0, 0, w, h);
			layoutView(child);
		}
		sizeChanged();
	}
}
