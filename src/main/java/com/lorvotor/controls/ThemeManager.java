/*
 * Holds one process-wide current theme in a static field, creating a DefaultUITheme on first read
 * unless one was registered earlier.
 */
package com.lorvotor.controls;

public class ThemeManager
{
	public static UIThemeHelper currentTheme()
	{
		if ( _currentTheme == null )
			_currentTheme = new DefaultUITheme();

		return _currentTheme;
	}

	public static void registerTheme( UIThemeHelper theme )
	{
		_currentTheme = theme;
	}

	static UIThemeHelper _currentTheme;
}
