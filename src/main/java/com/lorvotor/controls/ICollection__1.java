/*
 * Generic collection contract with add, clear, contains, remove, copy, count and a read-only flag.
 * It is also enumerable and carries a TypeInfo for T.
 */
package com.lorvotor.controls;

interface ICollection__1<T> extends IEnumerable__1<T>, IEnumerable, IHasTypeParameters
{
	void add(T item);

	void clear();

	boolean contains(T item);

	void copyTo(T[] array, int arrayIndex);

	int getCount();

	boolean getIsReadOnly();

	TypeInfo getTypeInfo();

	boolean remove(T item);
}
