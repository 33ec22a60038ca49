/*
 * Names how a gauge bound is determined, each constant carrying a fixed integer code from 0 to 2
 * that valueOf maps back to the constant.
 */
package com.lorvotor.controls;

/**
 * Gauge bound value type
 */
public enum GaugeBoundType
{
	/**
	 * Number value type.
	 */
	NUMBER_VALUE(0),
	
	/**
	 * Lowest value.
	 */
	LOWEST_VALUE(1), 
	
	/**
	 * Highest value.
	 */
	HIGHEST_VALUE(2);

	private int _value;

	GaugeBoundType(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}

	/**
	 * Returns null for any code outside 0 to 2 rather than throwing, e.g. valueOf(3) gives null,
	 * so callers must check the result.
	 */
	public static GaugeBoundType valueOf(int value)
	{
		GaugeBoundType result = null;
		switch (value)
		{
			case 0:
				result = NUMBER_VALUE;
				break;
			case 1:
				result = LOWEST_VALUE;
				break;
			case 2:
				result = HIGHEST_VALUE;
				break;
		}

		return result;
	}
}
