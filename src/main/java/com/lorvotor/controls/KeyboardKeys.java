/*
 * Two-key enum whose codes equal declaration order; valueOf(int) maps 0 and 1 back and gives null
 * for anything else.
 */
package com.lorvotor.controls;

public enum KeyboardKeys
{
	NONE,
	DEL;

	private int _value;

	private KeyboardKeys()
	{
		// The code is the ordinal, so reordering the constants changes their codes.
		_value = ordinal();
	}

	public int getValue()
	{
		return _value;
	}

	public static KeyboardKeys valueOf(int value)
	{
		KeyboardKeys returnValue;
		switch (value)
		{
			case 0:
				returnValue = NONE;
				break;
			case 1:
				returnValue = DEL;
				break;
			default:
				returnValue = null;
				break;
		}
		return returnValue;
	}
}
