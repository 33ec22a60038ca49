/*
 * Non-generic list backed by a java.util.ArrayList of objects. Most members forward to it, and
 * enumeration wraps its iterator.
 */
package com.lorvotor.controls;

class ArrayList implements IEnumerable, ICollection
{
	private java.util.ArrayList<Object> _inner;
	
	public ArrayList()
	{
		this._inner = new java.util.ArrayList<Object>();
	}
	
	public void add(Object item) {
		this._inner.add(item);
	}

	public int getCount() {
		return this._inner.size();
	}
	
	public void removeAt(int index) {
		// The parameter is an int, so this calls removal by position, not removal of an equal
		// Integer.
		this._inner.remove(index);
	}

	public void clear() {
		this._inner.clear();
	}

	public IEnumerator getEnumeratorObject() {
		// Each call wraps a new iterator over the inner list itself, not over a copy.
		return new IteratorWrapper__1<Object>(new TypeInfo(Object.class), this._inner.iterator());
	}

	public void insertRange(int index, Object[] items) {
		throw new UnsupportedOperationException();
	}

	public void insertRange(int index, ArrayList items) {
		throw new UnsupportedOperationException();
	}

	public void removeRange(int index, int count) {
		throw new UnsupportedOperationException();
	}

	public void sort(CompareCallback compareCallback) {
		throw new UnsupportedOperationException();
	}

	public boolean contains(Object val) {
		return this._inner.contains(val);
	}

	public void insert(int index, Object val) {
		// Inserts before the element at index and shifts later elements; an index equal to the
		// count appends.
		this._inner.add(index, val);
	}

	public boolean remove(Object val) {
		// Removes only the first element that equals val, and returns false if none matches.
		return this._inner.remove(val);
	}

	public int indexOf(Object val) {
		return this._inner.indexOf(val);
	}

	public Object setItem(int index, Object value) {
		this._inner.set(index, value);
		// Returns the value passed in, not the element it replaced.
		return value;
	}

	public Object getItem(int index) {
		return this._inner.get(index);
	}

	public boolean getIsSynchronized() {
		// The list reports itself as unsynchronized and has no sync root object.
		return false;
	}

	public Object getSyncRoot() {
		return null;
	}
	
	public void copyToObject(Object[] array, int index) {
	}

	public void reverse() {
	}

}
