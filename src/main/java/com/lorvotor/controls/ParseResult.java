/*
 * Outcomes of a single parse step, coded 1 to 6: accept, shift, two kinds of reduce and two
 * errors.
 */
package com.lorvotor.controls;

/**
 * Represents a parse result. 
 */
public enum ParseResult
{
	ACCEPT(1),
	SHIFT(2),
	REDUCE_NORMAL(3),
	REDUCE_ELIMINATED(4),
	SYNTAX_ERROR(5),
	INTERNAL_ERROR(6);

	private int _value;

	ParseResult(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Looks up the result for a code; codes outside 1 to 6 give null, so callers must check.
	 */
	public static ParseResult valueOf(int value)
	{
		ParseResult result;
		switch (value)
		{
			case 1:
				result = ACCEPT;
				break;
			case 2:
				result = SHIFT;
				break;
			case 3:
				result = REDUCE_NORMAL;
				break;
			case 4:
				result = REDUCE_ELIMINATED;
				break;
			case 5:
				result = SYNTAX_ERROR;
				break;
			case 6:
				result = INTERNAL_ERROR;
				break;
			default:
				result = null;
				break;
		}
		return result;
	}
}
