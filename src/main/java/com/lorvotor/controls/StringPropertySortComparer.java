package com.lorvotor.controls;

import java.util.Comparator;

/**
 * Orders objects by the text of one property, case-insensitively; a null property name compares
 * the objects themselves. A null value sorts first when ascending.
 */
public class StringPropertySortComparer implements Comparator<Object>
{
	private String _propName;
	private boolean _ascending;

	public StringPropertySortComparer(String propName, Boolean ascending)
	{
		this._propName = propName;
		this._ascending = ascending == null || ascending;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		Object v1 = NativeUIUtility.utility().getPropertyValue(this._propName, o1);
		Object v2 = NativeUIUtility.utility().getPropertyValue(this._propName, o2);
		int result;
		if (v1 == null || v2 == null)
		{
			result = v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		else
		{
			result = v1.toString().compareToIgnoreCase(v2.toString());
		}
		return this._ascending ? result : -result;
	}
}
