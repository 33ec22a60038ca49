/*
 * Adapts a java.util.Enumeration into a typed sequence that carries its element type as a
 * TypeInfo. Every enumerator it returns wraps the same Enumeration, so items read through one
 * enumerator are gone for the next.
 */
package com.lorvotor.controls;

import java.util.Enumeration;

/**
 * Typed form of EnumerableWrapper; __t is the element type reported through getTypeInfo.
 */
class EnumerableWrapper__1<T> implements IEnumerable__1<T>, IHasTypeParameters
{
	protected TypeInfo __t;
	private Enumeration<T> _inner;

	@Override
	public TypeInfo getTypeInfo()
	{
		// The reported base type is IEnumerable__1 of __t, so a String element type gives
		// IEnumerable__1<String>.
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo ret = new TypeInfo(EnumerableWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0 };
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public EnumerableWrapper__1(TypeInfo __t, Enumeration<T> inner)
	{
		this.__t = __t;
		_inner = inner;
	}

	public IEnumerator__1<T> getEnumerator()
	{
		return new EnumerationWrapper__1<T>(__t, _inner);
	}

	public IEnumerator getEnumeratorObject()
	{
		// The untyped view returns the typed enumerator itself, so it draws from the same shared
		// Enumeration.
		return getEnumerator();
	}
}
