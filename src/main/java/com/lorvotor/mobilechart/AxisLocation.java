/*
 * Lists axis locations, each with a fixed integer code; valueOf(int) maps a code back to its
 * constant.
 */
package com.lorvotor.mobilechart;

public enum AxisLocation {
	Y   (0),
	X   (1),
	NONE(2),
	BOTH(3);
	private int _value;

	private AxisLocation(int value)
	{
		_value = value;
	}

	public int getValue() { return _value; }
	/**
	 * This overloads the generated valueOf(String). Codes outside 0 to 3 fall through the switch
	 * and return null.
	 */
	public static AxisLocation valueOf(int value)
	{
	    AxisLocation enumObj = null;
		switch (value)
		{
			case 0:
		    	enumObj = Y;
				break;
			case 1:
			    enumObj = X;
				break;
			case 2:
			    enumObj = NONE;
				break;
			case 3:
			    enumObj = BOTH;
				break;
		}
		return enumObj;
	}
}
