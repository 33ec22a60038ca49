package com.lorvotor.controls;

/**
 * Defines the styles of line caps
 * 
 */
public enum LineCapType
{
	/**
	 * The end of the line is flat
	 */
	FLAT,
	/**
	 * The end of the line is being stretched with half width and line width
	 */
	SQUARE,
	/**
	 * The end of the line forms a round cap
	 */
	ROUND;

	private int _value;

	private LineCapType()
	{
		// The code is the ordinal, so FLAT is 0, SQUARE is 1 and ROUND is 2. Reordering the
		// constants changes these codes.
		_value = ordinal();
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Values other than 0 to 2 return null.
	 */
	public static LineCapType valueOf(int value)
	{
		LineCapType returnValue;
		switch (value)
		{
			case 0:
				returnValue = FLAT;
				break;
			case 1:
				returnValue = SQUARE;
				break;
			case 2:
				returnValue = ROUND;
				break;
			default:
				returnValue = null;
				break;
		}
		return returnValue;
	}
}
