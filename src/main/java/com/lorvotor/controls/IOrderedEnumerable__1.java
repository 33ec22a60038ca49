/*
 * Ordered sequence contract: createOrderedEnumerable takes a TypeInfo, a key selector, a comparer
 * for that key type and a descending flag, and returns another ordered sequence of the same
 * element type.
 */
package com.lorvotor.controls;

abstract interface IOrderedEnumerable__1<TElement> extends IEnumerable__1<TElement>, IEnumerable, IHasTypeParameters
{
	<TKey> IOrderedEnumerable__1<TElement> createOrderedEnumerable(TypeInfo typeInfo, Func__2<TElement, TKey> keySelector, IComparer__1<TKey> comparer, boolean descending);
	TypeInfo getTypeInfo();
}
