package com.lorvotor.controls;

/**
 * Adapts an existing DoubleList to IEnumerable__1 of Double. Every call goes to that shared list, which
 * is not copied.
 */
class IEnumerableDoubleListProxy implements IEnumerable__1<Double>
{
	private DoubleList _list = null;

	public IEnumerableDoubleListProxy(DoubleList list)
	{
		_list = list;
	}

	public DoubleList getInternalList()
	{
		return _list;
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return _list.getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return _list.getEnumeratorObject();
	}

	public TypeInfo getTypeInfo()
	{
		return _list.getTypeInfo();
	}
}
