/*
 * Names two layout directions with fixed integer codes; valueOf(int) maps 0 and 1 back to their
 * constants and any other code to null.
 */
package com.lorvotor.controls;

public enum FlowLayoutDirection
{
	LANDSCAPE(0), PORTRAIT(1);

	private int _value;

	FlowLayoutDirection(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	public static FlowLayoutDirection valueOf(int value)
	{
		FlowLayoutDirection direction;
		switch (value)
		{
			case 0:
				direction = FlowLayoutDirection.LANDSCAPE;
				break;
			case 1:
				direction = FlowLayoutDirection.PORTRAIT;
				break;
			default:
				direction = null;
		}
		return direction;
	}
}
