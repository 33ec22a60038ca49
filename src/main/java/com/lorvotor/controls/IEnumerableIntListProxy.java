package com.lorvotor.controls;

/**
 * Adapts an existing IntList to IEnumerable__1 of Integer. Every call goes to that shared list, which
 * is not copied.
 */
class IEnumerableIntListProxy implements IEnumerable__1<Integer>
{
	private IntList _list = null;

	public IEnumerableIntListProxy(IntList list)
	{
		_list = list;
	}

	public IntList getInternalList()
	{
		return _list;
	}

	public IEnumerator__1<Integer> getEnumerator()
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
