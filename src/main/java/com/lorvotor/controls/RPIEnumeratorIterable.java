/*
 * Lets a for-each loop run over an IEnumerable__1. The enumerator is taken once in the
 * constructor. Each iterator reads one element ahead with moveNext, and next returns null once the
 * elements run out.
 */
package com.lorvotor.controls;

import java.util.Iterator;

public class RPIEnumeratorIterable<T> implements Iterable<T> {

	private IEnumerator__1<T> enumerator;

	public  RPIEnumeratorIterable(IEnumerable__1 enumerable)
	{
		enumerator = enumerable.getEnumerator();
	}

	@Override
	public Iterator<T> iterator() {

		return new Iterator<T>() {

			// Advances as soon as the iterator is made. Every iterator from one instance shares
			// the same enumerator, so a second iterator continues from where the first one
			// stopped.
			private boolean hasNext = enumerator.moveNext();

			@Override
			public boolean hasNext() {
				return hasNext;
			}

			@Override
			public T next() {
				T o = null;
				if (!hasNext) {

				} else {
					o = enumerator.getCurrent();
					hasNext = enumerator.moveNext();
				}
				return o;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
