package com.lorvotor.controls;

/**
 * {@link BorderSettings} are used to define various attributes of a border.
 * 
 * 
 */
public class BorderSettings
{

	/**
	 * Specifies whether the border should have rounded corners.
	 * 
	 */
	private boolean _borderRounded;
	/**
	 * Each setter returns the argument it was given, so a call can be used inside an expression.
	 * The equality check only skips a redundant write.
	 */
	public boolean setBorderRounded(boolean value)
	{
		if (_borderRounded != value)
		{
			_borderRounded = value;
		}
		return value;
	}
	public boolean getBorderRounded()
	{
		return _borderRounded;
	}

	/**
	 * Specifies whether the border should be visible.
	 * 
	 */
	private boolean _borderVisible;
	public boolean setBorderVisible(boolean value)
	{
		if (_borderVisible != value)
		{
			_borderVisible = value;
		}
		return value;
	}
	public boolean getBorderVisible()
	{
		return _borderVisible;
	}

	/**
	 * The color of the border.
	 * 
	 */
	private String _borderColor;
	/**
	 * Stored as given, with no parsing, and null is accepted.
	 */
	public String setBorderColor(String value)
	{
		_borderColor = value;
		return value;
	}
	public String getBorderColor()
	{
		return _borderColor;
	}

	/**
	 * Thickness of the border.
	 * 
	 */
	private int _borderWidth;
	/**
	 * Neither width nor style is range-checked, so negative values are kept.
	 */
	public int setBorderWidth(int value)
	{
		if (_borderWidth != value)
		{
			_borderWidth = value;
		}
		return value;
	}
	public int getBorderWidth()
	{
		return _borderWidth;
	}

	/**
	 * The style of the border.
	 * 
	 */
	private int _borderStyle;
	public int setBorderStyle(int value)
	{
		if (_borderStyle != value)
		{
			_borderStyle = value;
		}
		return value;
	}
	public int getBorderStyle()
	{
		return _borderStyle;
	}
}
