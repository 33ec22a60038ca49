/*
 * Adapts a raw java.util.List to IList by forwarding each operation to the wrapped list, which
 * getInner hands back. It reports itself as not fixed-size, not read-only and not synchronized,
 * and it enumerates through an IteratorWrapper over the list's iterator. Its sync root is a
 * private object created for each wrapper.
 */
package com.lorvotor.controls;

import java.util.List;

class JavaListWrapper implements IList
{
	public List getInner( )
	{
		return _inner;
	}
	
	public JavaListWrapper(List inner)
	{
		_inner = inner;
	}
	
	@Override
	public boolean getIsFixedSize() {
		return false;
	}

	@Override
	public boolean getIsReadOnly() {
		return false;
	}

	@Override
	public Object setItemObject(int index, Object value) {
		_inner.set(index, value);
		return value;
	}

	@Override
	public Object getItemObject(int index) {
		return _inner.get(index);
	}

	/**
	 * Returns the added item's index: adding to an empty list returns 0.
	 */
	@Override
	public int addObject(Object value) {
		_inner.add(value);
		return _inner.size() - 1;
	}

	@Override
	public void clear() {
		_inner.clear();
	}

	@Override
	public boolean containsObject(Object value) {
		return _inner.contains(value);
	}

	@Override
	public int indexOfObject(Object value) {
		return _inner.indexOf(value);
	}

	@Override
	public void insertObject(int index, Object value) {
		_inner.add(index, value);
	}

	@Override
	public void removeObject(Object value) {
		_inner.remove(value);
	}

	@Override
	public void removeAt(int index) {
		// An int argument selects List.remove(int), which removes by position, while
		// removeObject's Object argument selects remove(Object).
		_inner.remove(index);
	}

	@Override
	public int getCount() {
		return _inner.size();
	}

	public void copyToObject(Object[] array, int index) {
		throw new UnsupportedOperationException();
	}

	public boolean getIsSynchronized() {
		return false;
	}

	public Object getSyncRoot() {
		return _syncRoot;
	}

	@Override
	public IEnumerator getEnumeratorObject() {
		return new IteratorWrapper(_inner.iterator());
	}

	private Object _syncRoot = new Object();
	private List _inner;
	private IEnumerable innerEnumerable;
}
