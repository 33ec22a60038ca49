/*
 * Names the two toolbar sides and maps them to and from the integer codes 0 and 1.
 */
package com.lorvotor.controls;

/** @hide @private */
public enum AnnotationToolbarButtonLocation
{
	/** @hide @private */
	LEFT(0),
	/** @hide @private */
	RIGHT(1);
	private int _value;
	AnnotationToolbarButtonLocation(int value)
	{
		_value = value;
	}
	public int getValue() { return _value; }
	public static AnnotationToolbarButtonLocation valueOf(int value)
	{
		switch (value)
		{
			case 0: return LEFT;
			case 1: return RIGHT;
			// Any other code gives null.
			default: return null;
		}
	}
}
