/*
 * Serves a JavaListProxy iterator over an IList__1 through its enumerator, reading one element
 * ahead. _current holds the fetched element, and _moved says it has been fetched but not yet
 * returned.
 */
package com.lorvotor.controls;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RPJavaListProxy<T> extends JavaListProxy<T>
{
	private IList__1<T> innerList;

	public RPJavaListProxy(IList__1<T> list)
	{
		super(list);
		this.innerList = list;
	}

	@Override
	public Iterator<T> iterator()
	{
		// Gets a fresh enumerator on each call, so each iterator starts at the first element.
		final IEnumerator__1<T> enumerator = this.innerList.getEnumerator();

		return new Iterator<T>()
		{
			private boolean _hasNext = enumerator.moveNext();
			private T _current;
			private boolean _moved;

			{
				_current = null;
				_moved = false;

				if (_hasNext)
				{
					_current = enumerator.getCurrent();
					_moved = true;
				}
			}

			@Override
			public boolean hasNext()
			{
				// While an element is waiting, hasNext does not advance; otherwise it fetches one,
				// so repeated hasNext calls move the enumerator at most once.
				if (_moved)
					return _hasNext;
				else
				{
					this._hasNext = enumerator.moveNext();
					if (this._hasNext)
					{
						_current = enumerator.getCurrent();
						_moved = true;
					}
				}
				return _hasNext;
			}

			@Override
			public T next()
			{
				if (_moved)
				{
					// Clearing _moved makes the next hasNext call advance.
					_moved = false;
					return _current;
				}
				else
				{
					// When no element is waiting, next moves the enumerator itself and returns the
					// new current element, or throws NoSuchElementException at the end.
					this._hasNext = enumerator.moveNext();
					T value = _current;
					if (this._hasNext)
					{
						_current = enumerator.getCurrent();
						return _current;
					}

					throw new NoSuchElementException();
				}
			}
			
			@Override
			public void remove()
			{
				throw new NotImplementedException();
			}
		};
	}
}
