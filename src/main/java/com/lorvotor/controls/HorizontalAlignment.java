/*
 * Lists four horizontal alignments, each paired with a fixed int code from 0 to 3. getValue gives
 * the code, and valueOf(int) maps a code back to its constant.
 */
package com.lorvotor.controls;

public enum HorizontalAlignment
{
	LEFT(0),
	CENTER(1),
	RIGHT(2),
	STRETCH(3);

	private int _value;

	private HorizontalAlignment(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * Returns null rather than throwing for a code outside 0 to 3, so valueOf(4) yields null and
	 * callers must check.
	 */
	public static HorizontalAlignment valueOf(int value)
	{
		HorizontalAlignment alignment;
		switch (value)
		{
			case 0:
				alignment = LEFT;
				break;
			case 1:
				alignment = CENTER;
				break;
			case 2:
				alignment = RIGHT;
				break;
			case 3:
				alignment = STRETCH;
				break;
			default:
				alignment = null;
				break;
		}
		return alignment;
	}
}
