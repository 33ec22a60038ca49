package com.lorvotor.controls;

import android.content.Context;

/**
 * Holds the app's Context, set once at start, for the controls that are created without one.
 */
public class UIApplication
{
	private static Context _context;

	public static void setContext(Context context)
	{
		_context = context;
	}

	public static Context getAppContext()
	{
		return _context;
	}
}
