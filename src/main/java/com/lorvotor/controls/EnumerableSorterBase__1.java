package com.lorvotor.controls;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts an index map instead of the elements: subclasses compute one key per element, then
 * compare elements by index.
 */
abstract class EnumerableSorterBase__1<TElement> implements IHasTypeParameters
{
	protected TypeInfo __tElement;

	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(EnumerableSorterBase__1.class);
		ret.typeParameters = new TypeInfo[] { __tElement };
		return ret;
	}

	public EnumerableSorterBase__1(TypeInfo __tElement)
	{
		this.__tElement = __tElement;
	}

	public abstract void computeKeys(TElement[] elements, int count);

	public abstract int compareKeys(int index1, int index2);

	/**
	 * Returns map, where map[k] is the index of the k-th element in sorted order: [30,10,20]
	 * ascending gives [1,2,0].
	 */
	public int[] sort(TElement[] elements, int count)
	{
		computeKeys(elements, count);
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++)
		{
			order[i] = i;
		}
		Arrays.sort(order, new Comparator<Integer>()
		{
			public int compare(Integer index1, Integer index2)
			{
				return compareKeys(index1, index2);
			}
		});
		int[] map = new int[count];
		for (int i = 0; i < count; i++)
		{
			map[i] = order[i];
		}
		return map;
	}
}
