package com.lorvotor.controls;

/**
 * Adapts a Java Iterable to IEnumerable; every enumeration asks the Iterable for a new Iterator.
 */
class IterableWrapper implements IEnumerable
{
	private Iterable _inner;

	public IterableWrapper(Iterable inner)
	{
		_inner = inner;
	}

	public IEnumerator getEnumeratorObject()
	{
		return new IteratorWrapper(_inner.iterator());
	}
}
