/*
 * Compares two values: when both are Numbers they are compared by their double values, so an
 * Integer and a Double compare numerically, and every other pair goes to Compare.compare.
 */
package com.lorvotor.controls;

public class RPCompare
{
	public static int compare(Object x, Object y)
	{
		if (x instanceof Number && y instanceof Number)
		{
			Number a = (Number)x;
			Number b = (Number)y;
			
			return Compare.compare(a.doubleValue(), b.doubleValue());
		}
	
		return Compare.compare(x, y);
	}
}
