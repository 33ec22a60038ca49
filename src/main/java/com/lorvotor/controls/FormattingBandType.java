package com.lorvotor.controls;

public enum FormattingBandType
{
	/** Numeric formatting band. */
	/* Numeric formatting band. */
	NUMERIC(0),
	
	/** Percentage formatting band. */
	/* Percentage formatting band. */
	PERCENTAGE(1)
	
	;
	
	private int _value;
	
	FormattingBandType(int value)
	{
		this._value = value;
	}
	
	public int getValue()
	{
		return this._value;
	}

	/** Returns the band type for the given value, or null if there is none. */
	public static FormattingBandType valueOf(int value)
	{
		FormattingBandType type;
		switch (value)
		{
			case 0:
				type = NUMERIC;
				break;
			case 1:
				type = PERCENTAGE;
				break;
			default:
				type = null;
				break;
		}
		return type;
	}
}
