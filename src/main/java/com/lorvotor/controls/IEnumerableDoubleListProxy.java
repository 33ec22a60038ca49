package com.lorvotor.controls;

/**
 * Adapts an existing DoubleList to IEnumerable__1 of Double, as IListDoubleListProxy does. Every
 * call goes to that shared list, which is not copied.
 */
class IEnumerableDoubleListProxy extends IListDoubleListProxy
{
	public IEnumerableDoubleListProxy(DoubleList list)
	{
		super(list);
	}
}
