package com.lorvotor.controls;

/**
 * Generic form of IterableWrapper. T is erased at runtime, so its TypeInfo is passed in and kept
 * in __t.
 */
class IterableWrapper__1<T> implements IEnumerable__1<T>, IHasTypeParameters
{
	protected TypeInfo __t;
	private Iterable<T> _inner;

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo ret = new TypeInfo(IterableWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0 };
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public IterableWrapper__1(TypeInfo typeParameter, Iterable<T> inner)
	{
		this.__t = typeParameter;
		_inner = inner;
	}

	public IEnumerator__1<T> getEnumerator()
	{
		return new IteratorWrapper__1<T>(__t, _inner.iterator());
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}
}
