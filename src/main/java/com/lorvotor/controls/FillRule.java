/*
 * Package-private fill rule with codes 0 and 1; valueOf(int) returns null for any other code.
 */
package com.lorvotor.controls;

enum FillRule
{

	EVEN_ODD(0),
	NONZERO(1);

	private int _value;

	private FillRule(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static FillRule valueOf(int value)
	{
		switch(value)
		{
			case 0:
				return EVEN_ODD;
			case 1:
				return NONZERO;
			default:
				return null;
		}
	}
}
