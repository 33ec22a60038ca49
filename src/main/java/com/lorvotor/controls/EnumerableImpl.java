package com.lorvotor.controls;

/**
 * Base of the untyped enumerables that translated iterator blocks build as anonymous classes;
 * subclasses supply getEnumeratorObject.
 */
abstract class EnumerableImpl implements IEnumerable
{
	public EnumerableImpl()
	{
	}
}
