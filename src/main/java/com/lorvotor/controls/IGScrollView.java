package com.lorvotor.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvotor.controls.FlowLayout.IGFlowLayoutScrollView;

/**
 * A view that scrolls its content in both directions. Subclasses learn of each scroll through
 * onScrollViewportChanged, which gets the visible rectangle in content coordinates.
 */
public class IGScrollView extends IGFlowLayoutScrollView
{
	public IGScrollView(Context context)
	{
		super(context);
	}

	public IGScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public IGScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void onScrollViewportChanged(int l, int t, int r, int b)
	{
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		onScrollViewportChanged(l, t, l + getWidth(), t + getHeight());
	}
}
