/*
 * Adapts a java.util.List to the IList__1 interface by forwarding each call to the wrapped list,
 * so reads and writes go straight to the caller's list. The TypeInfo given at construction is kept
 * in __t and serves both getTypeInfo and the IteratorWrapper__1 enumerators.
 */
package com.lorvotor.controls;

import java.util.List;

class JavaListWrapper__1<T>
	implements IList__1<T>,IHasTypeParameters
{
	/**
	 * Builds a new TypeInfo on each call, listing IList__1, ICollection__1 and IEnumerable__1,
	 * each closed over the element type __t.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { __t });
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[] { __t });
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo ret = new TypeInfo(JavaListWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0,baseType1,baseType2 };
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public List<T> getInner()
	{
		return this._inner;
	}

	private List<T> _inner;
	public JavaListWrapper__1(TypeInfo __t, List<T> inner)
	{
		this.__t = __t;
		_inner = inner;
	}

	/**
	 * List.set returns the element it replaced, but this returns the value just stored.
	 */
	public T setItem(int i, T value)
	{
		_inner.set(i, value);
		return value;
	}

	public T getItem(int i)
	{
		return _inner.get(i);
	}

	public int indexOf(T item)
	{
		return _inner.indexOf(item);
	}

	public void insert(int index, T item)
	{
		_inner.add(index, item);
	}

	/**
	 * An int argument picks List.remove(int index), while remove(T) below picks remove(Object),
	 * which drops the first equal element.
	 */
	public void removeAt(int index)
	{
		_inner.remove(index);
	}

	public int getCount()
	{
		return _inner.size();
	}

	/**
	 * Always reports writable; the wrapped list itself decides whether add or set succeed and may
	 * throw if it is fixed.
	 */
	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(T item)
	{
		_inner.add(item);
	}

	public void clear()
	{
		_inner.clear();
	}

	public boolean contains(T item)
	{
		return _inner.contains(item);
	}

	public void copyTo(T[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}

	public boolean remove(T item)
	{
		return _inner.remove(item);
	}

	/**
	 * Each call wraps a fresh iterator over the inner list, so every enumeration starts at the
	 * head.
	 */
	public IEnumerator__1<T> getEnumerator()
	{
		return new IteratorWrapper__1<T>(__t, _inner.iterator() );
	}

			public IEnumerator getEnumeratorObject()
		{
			return new IteratorWrapper__1<T>(__t, _inner.iterator() );
		}

	protected TypeInfo __t;
}
