/*
 * Turns a boolean into the text "true" or "false" with String.valueOf.
 */
package com.lorvotor.controls;

class BooleanUtil
{
	public static String booleanToString(boolean val)
	{
		return String.valueOf(val);
	}
}
