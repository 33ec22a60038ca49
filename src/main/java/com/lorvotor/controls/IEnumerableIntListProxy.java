package com.lorvotor.controls;

/**
 * Adapts an existing IntList to IEnumerable__1 of Integer, as IListIntListProxy does. Every call
 * goes to that shared list, which is not copied.
 */
class IEnumerableIntListProxy extends IListIntListProxy
{
	public IEnumerableIntListProxy(IntList list)
	{
		super(list);
	}
}
