/*
 * Static helpers convert sizes between Android complex units and pixels using the system display
 * metrics, and read a font size from a semicolon-separated string.
 */
package com.lorvotor.controls;

import android.content.res.Resources;
import android.util.TypedValue;

class APIHelpers
{
	public static double toPixelUnits(int unit, double size)
	{
		return TypedValue.applyDimension(unit, (float)size, Resources.getSystem().getDisplayMetrics());

	}

	public static double fromPixelUnits(int unit, double size)
	{
		// The unit-to-pixel ratio is measured by converting 2 units. For example, if 2 dp maps to
		// 6 px, the ratio is 1/3, so 30 px returns 10.
		double pixelValue = TypedValue.applyDimension(unit, 2f, Resources.getSystem().getDisplayMetrics());

		double ratio = 2d / pixelValue;
		return size * ratio;

	}

	public static double toMarginPixelUnits(int unit, double size)
	{
		return TypedValue.applyDimension(unit, (float)size, Resources.getSystem().getDisplayMetrics());
	}

	public static double get12FontSize()
	{
		return toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12);
	}

	public static double getFontSize(String value)
	{
		// Only the second ";"-separated part is read. If that part is missing or fails to parse,
		// the result falls back to 12 sp converted to pixels.
		String[] parts = value.split(";");

		double fontSize;
		if (parts.length < 2)
		{
			fontSize = get12FontSize();
		}
		else
		{
			try
			{
				fontSize = (float)Double.parseDouble(parts[1]);
			}
			catch (Exception e)
			{
				fontSize = get12FontSize();
			}

		}
		return fontSize;
	}
}
