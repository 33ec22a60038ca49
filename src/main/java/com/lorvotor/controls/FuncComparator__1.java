package com.lorvotor.controls;

import java.util.Comparator;

/**
 * A java.util.Comparator that asks a comparison delegate, so Arrays.sort can sort with it.
 */
class FuncComparator__1<T> implements Comparator<T>, IHasTypeParameters
{
	protected TypeInfo __t;
	private Func__3<T, T, Integer> _compare;

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(FuncComparator__1.class);
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public FuncComparator__1(TypeInfo __t, Func__3<T, T, Integer> compare)
	{
		this.__t = __t;
		_compare = compare;
	}

	@Override
	public int compare(T x, T y)
	{
		return _compare.invoke(x, y);
	}
}
