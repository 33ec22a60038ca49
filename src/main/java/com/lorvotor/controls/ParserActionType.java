/*
 * Kinds of parser-table action, each with an int code; valueOf maps codes 0 to 5 back to their
 * constants and returns null for any other number.
 */
package com.lorvotor.controls;

public enum ParserActionType
{
	// :fields
	NONE(0),
	SHIFT(1),
	REDUCE(2),
	GOTO(3),
	ACCEPT(4),
	ERROR(5);

	// :constructors
	ParserActionType(int value)
	{
		_value = value;
	}
	
	// :properties
	private int _value;
	public int getValue()
	{
		return _value;
	}
	
	// :static methods
	public static ParserActionType valueOf(int value)
	{
		switch (value)
		{  
			case 0: return NONE;
			case 1: return SHIFT;
			case 2: return REDUCE;
			case 3: return GOTO;
			case 4: return ACCEPT;
			case 5: return ERROR;
			default: return null;
		}
	};
}
