/*
 * Holds four integer margins, top, left, bottom and right, each with a setter that stores and
 * returns the value; no range is checked, so negative values are kept as given.
 */
package com.lorvotor.controls;

public class MarginSettings
{
	private int _top;
	public int setTop(int value)
	{
		_top = value;
		return value;
	}
	public int getTop()
	{
		return _top;
	}
	private int _left;
	public int setLeft(int value)
	{
		_left = value;
		return value;
	}
	public int getLeft()
	{
		return _left;
	}
	private int _bottom;
	public int setBottom(int value)
	{
		_bottom = value;
		return value;
	}
	public int getBottom()
	{
		return _bottom;
	}
	private int _right;
	public int setRight(int value)
	{
		_right = value;
		return value;
	}
	public int getRight()
	{
		return _right;
	}

}
