/*
 * Presents an IList__1 as a java.util.List by forwarding supported calls to the matching inner
 * methods. Reads, adds, inserts, removals and set pass straight through, and iteration pulls from
 * the inner enumerator one element ahead. lastIndexOf, the list iterators, subList, retainAll and
 * typed toArray throw UnsupportedOperationException. Casts to T are unchecked, so objects of other
 * types reach the inner list unchanged.
 */
package com.lorvotor.controls;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class JavaListProxy<T> implements List<T>
{
	public JavaListProxy(IList__1<T> inner)
	{
		this._inner = inner;
	}
	
	@Override
	public void add(int index, T item)
	{
		_inner.insert(index, item);
	}

	@Override
	public boolean add(T item) 
	{
		_inner.add(item);
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> items) 
	{
		for(T item: items)
		{
			// Incrementing index keeps the collection's order: inserting [a, b] at 2 puts a at 2
			// and b at 3.
			_inner.insert(index++, item);
		}
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends T> items) 
	{
		for(T item: items)
		{
			_inner.add(item);
		}
		return true;
	}

	@Override
	public void clear() 
	{
		_inner.clear();
	}

	@Override
	public boolean contains(Object obj) 
	{
		return _inner.contains((T)obj);
	}

	@Override
	public boolean containsAll(Collection<?> objects) 
	{
		for(Object item: objects)
		{
			if(!_inner.contains((T)item))
				return false;
		}
		return true;
	}

	@Override
	public T get(int index) 
	{
		return _inner.getItem(index);
	}

	@Override
	public int indexOf(Object obj) 
	{
		return _inner.indexOf((T)obj);
	}

	@Override
	public boolean isEmpty() {
		return _inner.getCount() == 0;
	}

	@Override
	public Iterator<T> iterator() 
	{
		final IEnumerator__1<T> enumerator = _inner.getEnumerator();
		Iterator<T> it = new Iterator<T>() {
			// Field initializers run before the instance initializer block, so _hasNext is already
			// known when the block reads the first element.
			private boolean _hasNext = enumerator.moveNext();
			private T _current;
			{
				if(_hasNext)
				{
					_current = enumerator.getCurrent();
				}
			}
			@Override
			public boolean hasNext() {
				return _hasNext;
			}

			@Override
			public T next() 
			{
				// Advances before returning the cached element, which keeps the iterator one
				// element ahead of the caller.
				_hasNext = enumerator.moveNext();
				T o = _current;
				if(_hasNext)
				{
					_current = enumerator.getCurrent();
				}
				return o;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
		return it;
	}

	@Override
	public int lastIndexOf(Object obj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public T remove(int index) 
	{
		// The item is read before removal so it can be returned.
		T value = _inner.getItem(index);
		_inner.removeAt(index);
		return value;
	}

	@Override
	public boolean remove(Object obj) 
	{
		return _inner.remove((T)obj);
	}

	@Override
	public boolean removeAll(Collection<?> objects) 
	{
		// The result is false if any given object was absent; each object that was present is
		// removed once through the inner remove.
		boolean removedAll = true;
		for(Object item: objects)
		{
			if(_inner.contains((T)item))
			{
				_inner.remove((T)item);
			}
			else
			{
				removedAll = false;
			}
		}
		return removedAll;
	}

	@Override
	public boolean retainAll(Collection<?> objects) {
		throw new UnsupportedOperationException();
	}

	@Override
	public T set(int index, T item) 
	{
		_inner.setItem(index, item);
		_inner.setItem(index, item);
		return item;
	}

	@Override
	public int size() {
		return _inner.getCount();
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() 
	{
		Object[] arr = new Object[_inner.getCount()];
		for(int i = 0; i < _inner.getCount(); i++)
		{
			arr[i] = _inner.getItem(i);
		}
		return arr;
	}

	@Override
	public <A> A[] toArray(A[] a) {
		throw new UnsupportedOperationException();
	}

	private IList__1<T> _inner;

}
