/*
 * Lists date grouping levels, each with a fixed int code that getValue and valueOf(int) convert
 * between.
 */
package com.lorvotor.controls;

public enum InferDateAggregationType
{
	NONE(0),
	YEAR(1),
	MONTH(2),
	DAY(3),
	HOUR(4);
private int _value;
	
	InferDateAggregationType(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}
	
	/**
	 * Maps codes 0 to 4 back to their constants and returns null for any other code.
	 */
	public static InferDateAggregationType valueOf(int value)
	{
		switch (value)
		{
			case 0:
				return InferDateAggregationType.NONE;
			case 1:
				return InferDateAggregationType.YEAR;
			case 2:
				return InferDateAggregationType.MONTH;
			case 3:
				return InferDateAggregationType.DAY;
			case 4:
				return InferDateAggregationType.HOUR;
			default:
				return null;
		}
	}
}
