/*
 * Typed list of Numbers, built from any Number enumerable.
 */
package com.lorvotor.controls;

public class NumberList extends List__1<Number> {
	public NumberList(IEnumerable__1<Number> items)
	{
		super(new TypeInfo(Number.class, new TypeInfo[0]), items);
	}
}
