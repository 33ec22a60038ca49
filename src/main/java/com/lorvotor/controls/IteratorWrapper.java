/*
 * Adapts a java.util.Iterator to IEnumerator. moveNext pulls the next element into a cached value
 * that both getters return; that value is null before the first moveNext and keeps the last
 * element once the iterator is exhausted, and reset throws.
 */
package com.lorvotor.controls;

import java.util.Iterator;

class IteratorWrapper implements IEnumerator { 
	
	public IteratorWrapper(Iterator iterator)
	{
		_iterator = iterator;
		_currrent = null;
	}

	public Object getCurrent()
	{
		return _currrent;
	}

	@Override
	public Object getCurrentObject()
	{
		return _currrent;
	}

	@Override
	public boolean moveNext()
	{
		if(!_iterator.hasNext())
		{
			return false;
		}
		_currrent = _iterator.next();
		return true;
	}

	public void reset() {
		throw new UnsupportedOperationException();
	}
	
	private Object _currrent;
	private Iterator _iterator;
}
