/*
 * A list of strings that records its String TypeInfo and is filled from an initial enumerable.
 */
package com.lorvotor.controls;

public class StringList extends List__1<String>
{
	public StringList(IEnumerable__1<String> values )
	{
		super(new TypeInfo(String.class), values);
	}
}
