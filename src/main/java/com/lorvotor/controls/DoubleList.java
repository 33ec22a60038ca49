/*
 * Keeps a growable list of primitive doubles in a public backing array, inner, of which only the
 * first _count slots hold items. Single-item changes go through the do* methods, which check the
 * fixed-size and index rules and call ensureCapacity before writing. The Object-typed methods
 * unbox to Double and reuse those same paths. Range insertion tries arrays, other DoubleLists and
 * typed lists before falling back to enumeration. Both enumerators are hand-built state machines
 * that record the count on the first moveNext and read items through getItem.
 */
package com.lorvotor.controls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class DoubleList implements IHasTypeParameters, IEnumerable__1<Double>
{
	/**
	 * Builds a new runtime type description on each call: a List__1 whose single base type is
	 * IList__1 of Double and whose one type parameter is Double.
	 */
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] {
			new TypeInfo(Double.class)
		});
		TypeInfo ret = new TypeInfo(List__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] {
			new TypeInfo(Double.class)
		};
		return ret;
	}

	/**
	 * Exponent of the capacity; _capacity is 2 to the power _pow once the list has grown.
	 */
	private int _pow = 0;

	/**
	 * Length of inner once it is allocated, and 0 while inner is still null after the no-argument
	 * constructor; ensureCapacity compares each request against it.
	 */
	private int _capacity = 0;

	/**
	 * Number of leading slots in inner that hold items; slots at or past it can keep old values
	 * after a removal or a clear.
	 */
	private int _count = 0;

	/**
	 * Set only by the array constructor. When true, the add, insert, remove and clear paths throw
	 * UnsupportedOperationException, but setItem still writes in place.
	 */
	private boolean _isFixedSize = false;

	/**
	 * Leaves inner null; the first add allocates it through ensureCapacity(1), which yields a
	 * one-slot array.
	 */
	public DoubleList()
	{
		inner = null;
	}

	/**
	 * Preallocates at least capacity slots, rounded to a power of two while the count stays 0: 5
	 * moves _pow to 3 and allocates 8 slots.
	 */
	public DoubleList(int capacity)
	{
		ensureCapacity(capacity);
	}

	/**
	 * Copies items one at a time through add, so the list grows by the usual ensureCapacity steps.
	 */
	public DoubleList(IEnumerable__1<Double> source)
	{
		IEnumerator__1<Double> en = source.getEnumerator();
		while (en.moveNext())
		{
			double item = en.getCurrent();
			add(item);
		}
	}

	/**
	 * The given array becomes inner without a copy. Capacity is the array length; the exponent is
	 * rounded up by the same rule as ensureCapacity, so the next growth lands on a power of two.
	 */
	public DoubleList(double[] array, boolean isFixedSize)
	{
		inner = array;
		_count = inner.length;
		_capacity = _count;
		while (Math.pow(2, _pow) < _capacity)
		{
			if (_pow == 0)
			{
				_pow = 2;
				continue;
			}
			_pow += 1;
		}
		_capacity = inner.length;
		_isFixedSize = isFixedSize;
	}

	/**
	 * Grows only when the request is at least the current capacity, raising _pow until 2^_pow
	 * covers the request and then copying into a new array of that size. The exponent jumps from 0
	 * straight to 2, so an empty list grows through 1, 4, 8 and 16 slots. Adding a second item
	 * calls ensureCapacity(2), which moves _pow from 0 to 2 and allocates 4 slots.
	 */
	private void ensureCapacity(int capacity)
	{
		if (capacity >= _capacity)
		{
			while (Math.pow(2, _pow) < capacity)
			{
				if (_pow == 0)
				{
					_pow = 2;
					continue;
				}
				_pow += 1;
			}
			int newCapacity = (int)Math.pow(2, _pow);
			double[] newArr = new double[newCapacity];
			if (inner != null)
			{
				// Copies the whole old array rather than just _count slots, so every position
				// below the old capacity keeps its value.
				System.arraycopy(inner, 0, newArr, 0, inner.length);
			}
			_capacity = newCapacity;
			inner = newArr;
		}
	}

	/**
	 * Only replaces an existing item, because index must be in 0.._count-1; it can't extend the
	 * list and it doesn't check _isFixedSize.
	 */
	protected void doSetItem(int index, double newItem)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		inner[index] = newItem;
	}

	protected void doInsertItem(int index, double newItem)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if (index < 0 || index > _count)
		{
			throw new IndexOutOfBoundsException();
		}
		// Inserting at the end is the same as appending, so it reuses doAddInternal instead of
		// shifting.
		if (index == _count)
		{
			doAddInternal(newItem);
		}
		else
		{
			ensureCapacity(_count + 1);
			// Shifts the tail right by one, and arraycopy handles the overlapping range. For items
			// [a,b,c] at index 1, b and c move to slots 2 and 3 before the new value lands in slot
			// 1.
			System.arraycopy(inner, index, inner, index + 1, _count - index);
			inner[index] = newItem;
			_count += 1;
		}
	}

	private void doAddInternal(double newItem)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Growing before the write keeps slot _count inside inner, and this covers the first add
		// while inner is null.
		ensureCapacity(_count + 1);
		inner[_count] = newItem;
		_count += 1;
	}

	protected void doAddItem(double newItem)
	{
		doAddInternal(newItem);
	}

	protected void doRemoveItem(int index)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		// Shifts the tail left over the removed slot; removing the last item needs no copy and
		// only lowers the count.
		if (_count > (index + 1))
		{
			System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
		}
		_count -= 1;
	}

	protected void doClearItems()
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Keeps the array and its capacity and resets only the count.
		_count = 0;
	}

	public Object setItemObject(int index, Object value)
	{
		// The cast unboxes, so a null value throws NullPointerException and a value of another
		// type throws ClassCastException.
		doSetItem(index, (Double)value);
		return value;
	}

	public Object getItemObject(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		return (Object)inner[index];
	}

	public double setItem(int index, double value)
	{
		doSetItem(index, value);
		return value;
	}

	public double getItem(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		return inner[index];
	}

	/**
	 * Scans linearly with primitive ==, so it returns the first match, treats 0.0 and -0.0 as
	 * equal and never finds NaN.
	 */
	public int indexOf(double item)
	{
		for (int i = 0; i < _count; i++)
		{
			if (inner[i] == item)
			{
				return i;
			}
		}
		return -1;
	}

	public void insert(int index, double item)
	{
		doInsertItem(index, item);
	}

	public void removeAt(int index)
	{
		doRemoveItem(index);
	}

	public double[] inner;

	public int getCount()
	{
		return _count;
	}

	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(double item)
	{
		doAddItem(item);
	}

	public void clear()
	{
		doClearItems();
	}

	public boolean contains(double item)
	{
		return indexOf(item) >= 0;
	}

	/**
	 * Does no checks of its own; a destination that is too short throws
	 * ArrayIndexOutOfBoundsException after the earlier slots have been written.
	 */
	public void copyTo(double[] array, int arrayIndex)
	{
		int count = _count;
		for (int i = 0; i < count; i++)
		{
			array[arrayIndex + i] = inner[i];
		}
	}

	/**
	 * Removes only the first equal item and reports whether one was found.
	 */
	public boolean remove(double item)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		int index = indexOf(item);
		if (index < 0)
		{
			return false;
		}
		doRemoveItem(index);
		return true;
	}

	public Object[] asArray()
	{
		Object[] ret = new Object[_count];
		for (int i = 0; i < _count; i++)
		{
			ret[i] = (Object)inner[i];
		}
		return ret;
	}

	public boolean getIsFixedSize()
	{
		return _isFixedSize;
	}

	public int addObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Returns the new item's index, which is the count after the add minus one.
		doAddItem((Double)value);
		return getCount() - 1;
	}

	public boolean containsObject(Object value)
	{
		return contains((Double)value);
	}

	public int indexOfObject(Object value)
	{
		return indexOf((Double)value);
	}

	public void insertObject(int index, Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		doInsertItem(index, (Double)value);
	}

	/**
	 * Unlike remove, returns nothing; a missing value leaves the list unchanged.
	 */
	public void removeObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		int index = indexOf((Double)value);
		if (index >= 0)
		{
			doRemoveItem(index);
		}
	}

	public void copyToObject(Object[] array, int index)
	{
		throw new UnsupportedOperationException();
	}

	public boolean getIsSynchronized()
	{
		return false;
	}

	public Object getSyncRoot()
	{
		return null;
	}

	/**
	 * Keeps the source order by inserting each element at index plus its position. A source that
	 * tryArray doesn't handle must be an IEnumerable, or the cast throws ClassCastException.
	 */
	public void insertRange(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if (!tryArray(index, collection))
		{
			int j = 0;
			IEnumerable ienum = (IEnumerable)collection;
			IEnumerator en = ienum.getEnumeratorObject();
			while (en.moveNext())
			{
				Object item = en.getCurrentObject();
				insert(index + j, (Double)item);
				j++;
			}
		}
	}

	public void removeRange(int index, int numToRemove)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Removes at the same index each time, because each removal shifts the next item down into
		// it. A count that runs past the end throws from doRemoveItem after the earlier removals
		// have taken effect.
		for (int i = 0; i < numToRemove; i++)
		{
			removeAt(index);
		}
	}

	/**
	 * Checks, in this order, Object arrays of Double, primitive double arrays, other DoubleLists
	 * and anything Caster.genericDynamicCast turns into an IList__1 of Double. It returns false
	 * only when none of these applies, which leaves insertRange to enumerate the source.
	 */
	private boolean tryArray(int index, Object collection)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if (collection instanceof Object[])
		{
			Object[] asArray = (Object[])collection;
			for (int i = 0; i < asArray.length; i++)
			{
				insert(index + i, (Double)asArray[i]);
			}
			return true;
		}
		else if (collection instanceof double[])
		{
			Object collectionArray = (double[])collection;
			double[] asArray = (double[])collectionArray;
			for (int i = 0; i < asArray.length; i++)
			{
				insert(index + i, asArray[i]);
			}
			return true;
		}
		else if (collection instanceof DoubleList)
		{
			DoubleList source = (DoubleList)collection;
			// Reads the other list's public backing array directly instead of going through its
			// getItem.
			double[] innerArr = source.inner;
			// only the used part of the backing array holds items
			int sourceCount = source.getCount();
			for (int i = 0; i < sourceCount; i++)
			{
				insert(index + i, innerArr[i]);
			}
			return true;
		}
		else
		{
			IList__1<Double> asList = (IList__1<Double>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class, new TypeInfo[] {
				new TypeInfo(Double.class)
			}));
			// A null result means the cast did not apply, so the method falls through and returns
			// false.
			if (asList != null)
			{
				for (int k = 0; k < asList.getCount(); k++)
				{
					insert(index + k, asList.getItem(k));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Boxes the live items into an ArrayList, sorts them with the supplied function wrapped as a
	 * comparator, and writes them back over the first _count slots. Collections.sort is stable, so
	 * items that the function ranks equal keep their order.
	 */
	public void sort(Func__3<Double, Double, Integer> compare)
	{
		if (_count >= 1)
		{
			List<Double> innerList = new java.util.ArrayList<Double>(_count);
			for (int i = 0; i < _count; i++)
			{
				innerList.add(inner[i]);
			}
			Collections.sort(innerList, new FuncComparator__1(new TypeInfo(Double.class), compare));
			for (int i = 0; i < _count; i++)
			{
				inner[i] = innerList.get(i);
			}
		}
	}

	public void sort()
	{
		// The guard also keeps Arrays.sort away from a null inner on a list that was never filled;
		// Arrays.sort puts -0.0 before 0.0 and NaN last.
		if (_count >= 1)
		{
			Arrays.sort(inner, 0, _count);
		}
	}

	public void addRange(IEnumerable__1<Double> values)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		IEnumerator__1<Double> en = values.getEnumerator();
		while (en.moveNext())
		{
			double item = en.getCurrent();
			add(item);
		}
	}

	public void addRange(double[] values)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		// Grows once for the whole batch instead of once per item. With 3 items in 4 slots, adding
		// 5 values requests 8, which raises _pow from 2 to 3.
		ensureCapacity(_count + values.length);
		System.arraycopy(values, 0, inner, _count, values.length);
		_count += values.length;
	}

	/**
	 * Wraps an anonymous enumerable and returns one new enumerator from it, each with its own
	 * closure, so separate enumerations don't share a position.
	 */
	@Override
	public IEnumerator__1<Double> getEnumerator()
	{
		EnumerableImpl__1<Double> ret = new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			@Override
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				final ClosureGetEnumerator closure = new ClosureGetEnumerator();
				EnumeratorImpl__1<Double> ret = new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
					public Double current;

					public int state = 0;

					@Override
					public Object getCurrentObject()
					{
						return current;
					}

					@Override
					public Double getCurrent()
					{
						return current;
					}

					// Works as a state machine: state 0 records the count, 1 sets i to 0, 5 tests
					// i against the recorded count, 2 reads getItem(i) and yields, 3 and 4 advance
					// i on the next call, and 6 and -2 end. For two items the first two calls
					// yield items 0 and 1, and the third call passes through 3, 4, 5 and 6 to -2
					// and returns false. Because the count is fixed at the first call, items added
					// later are skipped and removals make getItem throw.
					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
									return false;
								case 0:
									closure.count = DoubleList.this.getCount();
									state = 1;
									break;
								case 1:
									closure.i = 0;
									state = 5;
									break;
								case 3:
									state = 4;
									break;
								case 4:
									closure.i += 1;
									state = 5;
									break;
								case 5:
									if (closure.i < closure.count)
									{
										state = 2;
										break;
									}
									state = 6;
									break;
								case 6:
									state = -2;
									break;
								case 2:
									current = DoubleList.this.getItem(closure.i);
									state = 3;
									return true;
							}
						}
						while (state > 0);
						return false;
					}


				};
				return ret;
			}
		};
		return ret.getEnumerator();
	}

	/**
	 * Holds the recorded count and the current index between moveNext calls of one enumerator.
	 */
	class ClosureGetEnumerator
	{
		public int count;

		public int i;
	}

	/**
	 * Runs the same state machine as getEnumerator, but current is typed Object and holds the
	 * boxed Double.
	 */
	@Override
	public IEnumerator getEnumeratorObject()
	{
		EnumerableImpl ret = new EnumerableImpl()
		{
			@Override
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator getEnumerator()
			{
				final ClosureGetEnumeratorObject closure = new ClosureGetEnumeratorObject();
				EnumeratorImpl ret = new EnumeratorImpl()
				{
					public Object current;

					public int state = 0;

					@Override
					public Object getCurrentObject()
					{
						return current;
					}

					public Object getCurrent()
					{
						return current;
					}

					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
									return false;
								case 0:
									closure.count = DoubleList.this.getCount();
									state = 1;
									break;
								case 1:
									closure.i = 0;
									state = 5;
									break;
								case 3:
									state = 4;
									break;
								case 4:
									closure.i += 1;
									state = 5;
									break;
								case 5:
									if (closure.i < closure.count)
									{
										state = 2;
										break;
									}
									state = 6;
									break;
								case 6:
									state = -2;
									break;
								case 2:
									current = DoubleList.this.getItem(closure.i);
									state = 3;
									return true;
							}
						}
						while (state > 0);
						return false;
					}


				};
				return ret;
			}
		};
		return ret.getEnumeratorObject();
	}

	class ClosureGetEnumeratorObject
	{
		public int count;

		public int i;
	}
}
