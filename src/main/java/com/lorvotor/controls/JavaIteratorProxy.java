/*
 * Exposes an IEnumerator__1 as a java.util.Iterator by reading one element ahead. The constructor
 * and each next call advance the inner enumerator, so hasNext only reports the cached result and
 * next returns the value fetched earlier.
 */
package com.lorvotor.controls;

import java.util.Iterator;

class JavaIteratorProxy<T> implements Iterator<T>
{	
	public JavaIteratorProxy(IEnumerator__1<T> inner)
	{
		this._inner = inner;
		_hasNext = _inner.moveNext();
		if(_hasNext)
		{
			_current = _inner.getCurrent();
		}
	}
	
	@Override
	public boolean hasNext()
	{
		return _hasNext;
	}

	@Override
	public T next()
	{
		T toReturn = _current;
		_hasNext = _inner.moveNext();
		if(_hasNext)
		{
			_current = _inner.getCurrent();
		}
		return toReturn;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
	
	private boolean _hasNext = false;
	private T _current = null;
	private IEnumerator__1<T> _inner;
}
