package com.lorvotor.controls;

/**
 * Base of the untyped enumerators that translated iterator blocks build as anonymous classes;
 * subclasses supply moveNext and getCurrentObject.
 */
abstract class EnumeratorImpl implements IEnumerator
{
	public EnumeratorImpl()
	{
	}
}
