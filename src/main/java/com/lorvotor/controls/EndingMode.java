/*
 * Two modes stored as 0 and 1; valueOf(int) maps those numbers back and returns null for any other
 * number.
 */
package com.lorvotor.controls;

public enum EndingMode {
	OPEN(0),
	CLOSED(1);

	private int _value;

	private EndingMode(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static EndingMode valueOf(int intValue)
	{
		switch (intValue)
		{
			case 0:
				return EndingMode.OPEN;

			case 1:
				return EndingMode.CLOSED;

			default:
				return null;
		}
	}
}
