package com.lorvotor.controls;

/**
 * A collection whose items are reached by index, from 0 up to but not including getCount().
 */
public interface IList__1<T> extends ICollection__1<T>
{
	T getItem(int index);

	T setItem(int index, T value);

	int indexOf(T item);

	void insert(int index, T item);

	void removeAt(int index);
}
