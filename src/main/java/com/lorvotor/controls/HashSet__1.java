/*
 * Wraps a java.util.HashSet behind the IEnumerable__1 interface and carries a TypeInfo for its
 * element type. The TypeInfo lets getTypeInfo describe the set as HashSet__1 with
 * IEnumerable__1<T> as its single base type. Count, add, clear, contains, remove and enumeration
 * go to the inner set. Copying, set algebra, trimming and deserialization throw
 * UnsupportedOperationException.
 */
package com.lorvotor.controls;

import java.util.HashSet;

class HashSet__1<T> implements IEnumerable__1<T>, IEnumerable, IHasTypeParameters
{
	protected TypeInfo __t;
	/**
	 * Builds a new TypeInfo on every call. Both the base type and the type parameters use __t, so
	 * sets built with the same element TypeInfo describe themselves alike.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { this.__t });
		TypeInfo ret = new TypeInfo(HashSet__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] { this.__t };
		return ret;
	}

	public HashSet__1(TypeInfo __t)
	{
		this.__t = __t;
		this._inner = new HashSet<T>();
	}

	/**
	 * Delegates to the one-argument constructor first so that _inner exists before add runs. Equal
	 * items in collection collapse through HashSet.add: three items, two of them equal, give a
	 * count of 2.
	 */
	public HashSet__1(TypeInfo __t, IEnumerable__1<T> collection)
	{
		this(__t);
		this.__t = __t;

		IEnumerator__1<T> en = collection.getEnumerator();
		while (en.moveNext())
		{
			T item = en.getCurrent();
			this.add(item);
		}
	}

	public IEnumerator getEnumeratorObject()
	{
		return getEnumerator();
	}

	private HashSet<T> _inner;

	public int getCount()
	{
		return _inner.size();
	}

	/**
	 * Returns false when an equal item is already present, as HashSet.add does.
	 */
	public boolean add(T item)
	{
		return _inner.add(item);
	}

	public void clear()
	{
		_inner.clear();
	}

	public boolean contains(T item)
	{
		return _inner.contains(item);
	}

	public void copyTo(T[] array)
	{
		throw new UnsupportedOperationException();
	}

	public void copyTo(T[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}

	public void copyTo(T[] array, int arrayIndex, int count)
	{
		throw new UnsupportedOperationException();
	}

	public void exceptWith(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Wraps the inner iterator with the same element TypeInfo; items come out in the inner
	 * HashSet's iteration order, which is not defined.
	 */
	public IEnumerator__1<T> getEnumerator()
	{
		return new IteratorWrapper__1<T>(this.__t, _inner.iterator());
	}

	public void intersectWith(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isProperSubsetOf(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isProperSupersetOf(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isSubsetOf(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isSupersetOf(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public void onDeserialization(Object sender)
	{
		throw new UnsupportedOperationException();
	}

	public boolean overlaps(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public boolean remove(T item)
	{
		return _inner.remove(item);
	}

	public boolean setEquals(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public void symmetricExceptWith(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}

	public void trimExcess()
	{
		throw new UnsupportedOperationException();
	}

	public void unionWith(IEnumerable__1<T> other)
	{
		throw new UnsupportedOperationException();
	}
}
