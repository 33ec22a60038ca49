/*
 * Converts between lists of boxed Double and primitive arrays. A list that is already an array
 * proxy gives back its internal array. Any other list is copied into a new array.
 */
package com.lorvotor.controls;

class ArrayCaster
{
	public static double[] toDoubleArray(IList__1<Double> ilist)
	{
		double[] arr;
		if (ilist instanceof IListDoubleArrayProxy)
		{
			IListDoubleArrayProxy linqProxy = (IListDoubleArrayProxy)ilist;
			arr = linqProxy.getInternalArray();
		}
		else
		{
			Double[] ret = EnumerableLinq.toArray(new TypeInfo(Double.class), ilist);
			arr = new double[ret.length];
			for (int i=0; i<ret.length; i++)
				arr[i] = ret[i];
		}
		return arr;
	}
	
	public static IList__1<Double> toIListDouble(double[] array)
	{
		return new IListDoubleArrayProxy(array);
	}
	
	public static IList__1<Integer> toIListInt(int[] array)
	{
		return new IListIntArrayProxy(array);
	}
}
