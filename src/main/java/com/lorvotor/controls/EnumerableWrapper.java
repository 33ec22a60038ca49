package com.lorvotor.controls;

import java.util.Enumeration;

/**
 * Adapts a java.util.Enumeration to IEnumerable. An Enumeration can be walked only once, so only
 * the first enumeration yields its elements.
 */
class EnumerableWrapper implements IEnumerable
{
	private Enumeration _inner;

	public EnumerableWrapper(Enumeration inner)
	{
		_inner = inner;
	}

	public IEnumerator getEnumeratorObject()
	{
		return new EnumerationWrapper(_inner);
	}
}
