/*
 * Holds a start index and a length over rows or columns. Both default to 0, and the copy
 * constructor copies each field so the source range can be reused.
 */
package com.lorvotor.controls;

/* NSRange equivalent for table indexes */
public class FindTablesNsRange
{
	private int _length;
	private int _location;

	public FindTablesNsRange()
	{

	}

	public FindTablesNsRange(FindTablesNsRange range)
	{
		setLocation(range.getLocation());
		setLength(range.getLength());

	}

	public int setLocation(int value)
	{
		this._location = value;
		return value;
	}

	public int getLocation()
	{
		return this._location;
	}

	public int setLength(int value)
	{
		this._length = value;
		return value;
	}

	public int getLength()
	{
		return this._length;
	}
}
