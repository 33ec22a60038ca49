/*
 * Converts between the primitive-backed DoubleList and IntList types and the generic IList__1 and
 * IEnumerable__1 interfaces. DoubleList and IntList are wrapped in proxy objects, while List__1
 * arguments are returned as they are because List__1 already implements both interfaces. Going the
 * other way, a proxy is unwrapped back to the list it holds, and any other source is passed to a
 * new DoubleList or IntList constructor.
 */
package com.lorvotor.controls;

/**
 * FOR JAVA ONLY!
 * 
 *
 * @internal
 */

class ListCaster
{
	public static IList__1<Double> toIListDouble(DoubleList list)
	{
		return new IListDoubleListProxy(list);
	}
	
	public static IList__1<Integer> toIListInt(IntList list)
	{
		return new IListIntListProxy(list);
	}
	
	public static IEnumerable__1<Double> toIEnumerableDouble(DoubleList list)
	{
		return new IEnumerableDoubleListProxy(list);
	}
	
	public static IEnumerable__1<Integer> toIEnumerableInt(IntList list)
	{
		return new IEnumerableIntListProxy(list);
	}
	
	public static IList__1<Double> toIListDouble(List__1<Double> list)
	{
		return list;
	}
	
	public static IList__1<Integer> toIListInt(List__1<Integer> list)
	{
		return list;
	}
	
	public static IEnumerable__1<Double> toIEnumerableDouble(List__1<Double> list)
	{
		return list;
	}
	
	public static IEnumerable__1<Integer> toIEnumerableInt(List__1<Integer> list)
	{
		return list;
	}
	
	public static DoubleList toDoubleList(IList__1<Double> ilist)
	{
		return (ilist instanceof IListDoubleListProxy) ? ((IListDoubleListProxy)ilist).getInternalList() : new DoubleList(ilist);
	}
	
	public static IntList toIntList(IList__1<Integer> ilist)
	{
		return (ilist instanceof IListIntListProxy) ? (((IListIntListProxy)ilist).getInternalList()) : new IntList(ilist);
	}
	
	public static DoubleList toDoubleList(IEnumerable__1<Double> ienum)
	{
		return (ienum instanceof IEnumerableDoubleListProxy) ? (((IEnumerableDoubleListProxy)ienum).getInternalList()) : new DoubleList(ienum);
	}
	
	public static <T> IList__1<T> toIList(T[] array)
	{
		return new IListArrayProxy<T>(array);
	}
}
