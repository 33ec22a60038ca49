/*
 * Passes integer colors through unchanged in both conversions and compares colors by plain integer
 * equality.
 */
package com.lorvotor.controls;

public class NativeColorUtility {
	
	public static int convertNativeColorToInt(int color)
	{
		return color;
	}
	
	public static int convertIntToNativeColor(int color)
	{
		return color;
	}
	
	public static boolean colorsAreEqual(int color, int compareTo){
		return color == compareTo;
	}

}
