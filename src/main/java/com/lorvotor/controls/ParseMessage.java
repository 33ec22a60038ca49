/*
 * Kinds of message a parser reports, each with an integer code from 1 to 7; the codes after ACCEPT
 * name error kinds.
 */
package com.lorvotor.controls;

/**
 * Represents a parse message. 
 */
public enum ParseMessage
{
	REDUCTION(1),
	ACCEPT(2),
	NOT_LOADED_ERROR(3),
	LEXICAL_ERROR(4),
	SYNTAX_ERROR(5),
	GROUP_ERROR(6),
	INTERNAL_ERROR(7);

	private int _value;

	ParseMessage(int value)
	{
		this._value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Turns a code back into its message. Zero, negative numbers and anything above 7 give null
	 * rather than throwing, so callers must check the result.
	 */
	public static ParseMessage valueOf(int value)
	{
		ParseMessage message;
		switch (value)
		{
			case 1:
				message = REDUCTION;
				break;
			case 2:
				message = ACCEPT;
				break;
			case 3:
				message = NOT_LOADED_ERROR;
				break;
			case 4:
				message = LEXICAL_ERROR;
				break;
			case 5:
				message = SYNTAX_ERROR;
				break;
			case 6:
				message = GROUP_ERROR;
				break;
			case 7:
				message = INTERNAL_ERROR;
				break;
			default:
				message = null;
				break;
		}
		return message;
	}
}
