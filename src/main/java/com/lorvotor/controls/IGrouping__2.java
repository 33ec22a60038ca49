/*
 * A sequence of elements that share a key, exposing that key.
 */
package com.lorvotor.controls;

interface IGrouping__2<TKey, TElement> extends IEnumerable__1<TElement>, IEnumerable, IHasTypeParameters
{
	public TypeInfo getTypeInfo();

	public TKey getKey();
}
