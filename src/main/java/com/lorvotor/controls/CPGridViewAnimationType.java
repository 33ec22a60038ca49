/*
 * Two animation styles for inserting and removing cells, each carrying an int code. valueOf(int)
 * maps 0 and 1 back to a style and returns null for any other code.
 */
package com.lorvotor.controls;

public enum CPGridViewAnimationType 
{
	EXPAND_COLLAPSE_INTO_SELF(0),
	EXPAND_COLLAPSE_INTO_SECTION_HEADER(1);
	
	private int _value;
	
	private CPGridViewAnimationType(int value)
	{
		this._value = value;
	}
	
	public int getValue()
	{
		return this._value;
	}

	public static CPGridViewAnimationType valueOf(int value)
	{
		CPGridViewAnimationType type;
		
		switch (value)
		{
		case 0:
			type = EXPAND_COLLAPSE_INTO_SELF;
		break;
		case 1:
			type = EXPAND_COLLAPSE_INTO_SECTION_HEADER;
		break;
		default:
			type = null;
		}
		
		return type;
	}
}
