/*
 * Holds one level of a chained multi-key sort. computeKeys runs the key selector once per element
 * and stores the results, then does the same for each following level. compareKeys compares two
 * positions by those stored keys and passes ties to the next level. If no level remains, ties fall
 * back to position order. computeKeys must run before compareKeys, because compareKeys only reads
 * the keys array it fills.
 */
package com.lorvotor.controls;

import java.lang.reflect.Array;

class EnumerableSorterLinq__2<TElement, TKey> extends EnumerableSorterBase__1<TElement> implements IHasTypeParameters
{
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType = super.getTypeInfo();
		TypeInfo ret = new TypeInfo(EnumerableSorterLinq__2.class);
		ret.baseTypeInfos = new TypeInfo[]{
				baseType
		};
		ret.typeParameters = new TypeInfo[] { __tElement, __tKey };
		return ret;
	}
	private Func__2<TElement, TKey> _keySelector;
	public Func__2<TElement, TKey> setKeySelector(Func__2<TElement, TKey> value)
	{
		_keySelector = value;
		return value;
	}
	public Func__2<TElement, TKey> getKeySelector()
	{
		return _keySelector;
	}
	private IComparer__1<TKey> _comparer;
	public IComparer__1<TKey> setComparer(IComparer__1<TKey> value)
	{
		_comparer = value;
		return value;
	}
	public IComparer__1<TKey> getComparer()
	{
		return _comparer;
	}
	private boolean _descending;
	public boolean setDescending(boolean value)
	{
		_descending = value;
		return value;
	}
	public boolean getDescending()
	{
		return _descending;
	}
	private EnumerableSorterBase__1<TElement> _next;
	public EnumerableSorterBase__1<TElement> setNext(EnumerableSorterBase__1<TElement> value)
	{
		_next = value;
		return value;
	}
	public EnumerableSorterBase__1<TElement> getNext()
	{
		return _next;
	}
	private TKey[] _keys;
	public TKey[] setKeys(TKey[] value)
	{
		_keys = value;
		return value;
	}
	public TKey[] getKeys()
	{
		return _keys;
	}

	protected TypeInfo __tElement;
	protected TypeInfo __tKey;
	public EnumerableSorterLinq__2(TypeInfo __tElement, TypeInfo __tKey, Func__2<TElement, TKey> keySelector, IComparer__1<TKey> comparer, boolean descending, EnumerableSorterBase__1<TElement> next)
	{
		super(__tElement);
		this.__tElement = __tElement;
		this.__tKey = __tKey;
		setKeySelector(keySelector);
		setComparer(comparer);
		setDescending(descending);
		setNext(next);
	}

	@Override
	public void computeKeys(TElement[] elements, int count)
	{
		// The array is created by reflection from the key TypeInfo so its runtime type matches
		// TKey, which a generic array creation cannot do. Only the first count elements get keys.
		setKeys((TKey[])(Object[])Array.newInstance(this.__tKey.main, count));
		for (int i = 0; i < count; i++)
		{
			getKeys()[i] = getKeySelector().invoke(elements[i]);
		}

		// Each later level fills its own keys array from the same elements, so ties can be settled
		// without recomputing this level's keys.
		if (getNext() != null)
		{
			getNext().computeKeys(elements, count);
		}
	}

	@Override
	public int compareKeys(int index1, int index2)
	{
		int c = getComparer().compare(getKeys()[index1], getKeys()[index2]);
		if (c == 0)
		{
			if (getNext() != null)
			{
				c = getNext().compareKeys(index1, index2);
			}
			else
			{
				// Once the last level also ties, the index difference keeps equal elements in
				// input order. For example, positions 3 and 5 give -2, so 3 stays first.
				c = index1 - index2;
			}

		}
		else if (getDescending())
		{
			// Only this level's own non-zero result is flipped. Ties passed on are not negated, so
			// later levels keep their own direction and stability holds.
			c = -c;
		}

		return c;
	}
}
