package com.lorvotor.controls;

import android.content.Context;
import android.view.View;

/**
 * A plain view: a separator, a selection mark, or the base of a view that draws itself.
 */
public class IGView extends View
{
	public IGView(Context context)
	{
		super(context);
	}
}
