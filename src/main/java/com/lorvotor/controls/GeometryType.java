package com.lorvotor.controls;

/**
 * The possible geometry types.
 */
enum GeometryType
{
	/**
	 * A group.
	 */
	GROUP(0),
	
	/**
	 * A line.
	 */
	LINE(1),
	
	/**
	 * A rectangle.
	 */
	RECTANGLE(2),
	
	/**
	 * An ellipse.
	 */
	ELLIPSE(3),
	
	/**
	 * A path.
	 */
	PATH(4);

	private int _value;

	GeometryType(int value)
	{
		_value = value;
	}
	
	public int getValue()
	{
		return _value;
	}

	/**
	 * Inverse of getValue. Integers outside 0 to 4 return null.
	 */
	public static GeometryType valueOf(int value)
	{
		GeometryType result = null;
		switch (value)
		{
		case 0:
			result = GROUP;
			break;
		case 1:
			result = LINE;
			break;
		case 2:
			result = RECTANGLE;
			break;
		case 3:
			result = ELLIPSE;
			break;
		case 4:
			result = PATH;
			break;
		}

		return result;
	}
}
