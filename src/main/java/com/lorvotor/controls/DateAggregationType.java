/*
 * Lists date grouping granularities from YEAR down to MINUTE plus NONE, each bound to a fixed code
 * 0 to 5; valueOf(int) maps a code back and returns null for any other number.
 */
package com.lorvotor.controls;

public enum DateAggregationType
{
	YEAR(0),
	MONTH(1),
	DAY(2),
	HOUR(3),
	MINUTE(4),
	NONE(5);

	private int _value;
	DateAggregationType(int value)
	{
		_value = value;
	}
	public int getValue()
	{
		return _value;
	}

	public static DateAggregationType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return YEAR;
			case 1:
				return MONTH;
			case 2:
				return DAY;
			case 3:
				return HOUR;
			case 4:
				return MINUTE;
			case 5:
				return NONE;
		}

		return null;
	}
}
