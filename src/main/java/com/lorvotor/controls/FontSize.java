package com.lorvotor.controls;

public enum FontSize
{
	/** Represents to use initial font size */
	/* Font size none */
	NONE(0),
	
	/** Represents an XX_SMALL font size */
	/* Font size xx small */
	XX_SMALL(1),
	
	/** Represents an XSMALL font size */
	/* Font size x small */
	XSMALL(2),
	
	/** Represents a SMALL font size */
	/* Font size small */
	SMALL(3),
	
	/** Represents a MEDIUM font size */
	/* Font size medium */
	MEDIUM(4),
	
	/** Represents a LARGE font size */
	/* Font size large */
	LARGE(5),
	
	/** Represents an XLARGE font size */
	/* Font size x large */
	XLARGE(6),
	
	/** Represents an XX_LARGE font size */
	/* Font size xx large */
	XX_LARGE(7)
	
;

	/**
	 * The number that valueOf(int) maps back. Keep both in step when adding a size.
	 */
	private int _value;
	
	FontSize(int value)
	{
		this._value = value;
	}
	
	public int getValue()
	{
		return this._value;
	}

	/** Returns the font size for the given value, or null if there is none. */
	public static FontSize valueOf(int value)
	{
		FontSize size;
		switch (value)
		{
			case 0:
				size = NONE;
				break;
			case 1:
				size = XX_SMALL;
				break;
			case 2:
				size = XSMALL;
				break;
			case 3:
				size = SMALL;
				break;
			case 4:
				size = MEDIUM;
				break;
			case 5:
				size = LARGE;
				break;
			case 6:
				size = XLARGE;
				break;
			case 7:
				size = XX_LARGE;
				break;
			default:
				size = null;
				break;
		}
		return size;
	}
}
