/*
 * Typed form of IAggregator: add takes a T, getValue returns a T, and getTypeInfo describes T.
 */
package com.lorvotor.controls;

public interface IAggregator__1<T> extends IAggregator, IHasTypeParameters
{
	void add(T item);

	TypeInfo getTypeInfo();

	T getValue();
}
