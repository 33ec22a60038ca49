/*
 * Aggregator producing a List__1 of T, fed one value at a time.
 */
package com.lorvotor.controls;

public interface IListAggregator__1<T> extends IAggregator__1<List__1<T>>, IHasTypeParameters
{
	public TypeInfo getTypeInfo();

	public void addToList(T value);
}
