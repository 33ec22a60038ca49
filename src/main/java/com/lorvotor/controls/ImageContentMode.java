package com.lorvotor.controls;

public enum ImageContentMode
{
	/**
	 * The layout is not maintained
	 */
	SCALE_TO_FILL(0),

	/**
	 *  The layout fits the available width
	 */
	ASPECT_FIT(1),

	/**
	 *  The layout follows at fit the longer size
	 */
	ASPECT_FILL(2),

	/**
	 *  Redraw the contents on size changes
	 */
	REDRAW(3),

	/**
	 *  A centered layout, which is decided by the specific type
	 */
	CENTER(4),
	
	/**
	 *  Top.
	 */
	TOP(5),
	
	/**
	 *  Bottom
	 */
	BOTTOM(6),
	
	/**
	 *  Left
	 */
	LEFT(7),
	
	/**
	 *  Right
	 */
	RIGHT(8),
	
	/**
	 *  Top left
	 */
	TOP_LEFT(9),

	/**
	 *  Top right
	 */
	TOP_RIGHT(10),

	/**
	 *  Bottom left
	 */
	BOTTOM_LEFT(11),

	/**
	 *  Bottom right
	 */
	BOTTOM_RIGHT(12);

	/**
	 * Each mode keeps a stable numeric code, and valueOf(int) maps the code back to the mode.
	 */
	private int _value;

	ImageContentMode(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}

	/**
	 * This overloads the built-in valueOf(String) and is the inverse of getValue: 4 gives CENTER.
	 * A code outside 0 to 12 returns null rather than throwing, so callers must check for null.
	 */
	public static ImageContentMode valueOf(int value)
	{
		// These cases must match the constructor values. A new constant needs a case here too, or
		// it maps to null.
		switch(value)
		{
			case 0:
				return SCALE_TO_FILL;
			case 1:
				return ASPECT_FIT;
			case 2:
				return ASPECT_FILL;
			case 3:
				return REDRAW;
			case 4:
				return CENTER;
			case 5:
				return TOP;
			case 6:
				return BOTTOM;
			case 7:
				return LEFT;
			case 8:
				return RIGHT;
			case 9:
				return TOP_LEFT;
			case 10:
				return TOP_RIGHT;
			case 11:
				return BOTTOM_LEFT;
			case 12:
				return BOTTOM_RIGHT;
		}

		return null;
	}
}
