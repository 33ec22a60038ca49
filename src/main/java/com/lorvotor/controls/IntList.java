/*
 * A growable list of primitive ints kept in a power-of-two-sized array, with index-checked get,
 * set, insert and remove, boxed Object variants of these, and range and sort operations. _count
 * marks how many leading slots of inner hold items; slots past it are spare capacity that the
 * accessors never read. Adding, inserting, removing and clearing all check _isFixedSize first,
 * while set and sort can still change values in place. Enumerators fetch each item through
 * getItem, so they see values overwritten during iteration.
 */
package com.lorvotor.controls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class IntList implements IHasTypeParameters, IEnumerable__1<Integer>
{
	
	/**
	 * Exponent of the current allocation size. ensureCapacity raises it from 0 straight to 2, so
	 * successive growths from empty give arrays of 1, then 4, 8, 16 and so on.
	 */
	private int _pow = 0;
	private int _capacity = 0;
	private int _count = 0;
	private boolean _isFixedSize = false;

	/**
	 * Backing array. It is null until the first allocation and may be longer than _count, so only
	 * indices below _count are live.
	 */
	public int[] inner;
	
	public IntList()
	{
		inner = null;
	}
	
	public IntList(int capacity)
	{
		// A requested capacity of 0 or 1 still yields a one-slot array, and 5 yields 8.
		ensureCapacity(capacity);
	}
	
	/**
	 * The array is allocated lazily by the first add, so an empty source leaves inner null.
	 */
	public IntList(IEnumerable__1<Integer> source)
	{
		IEnumerator__1<Integer> en = source.getEnumerator();
		while (en.moveNext())
		{
			int item = en.getCurrent().intValue();
			add(item);
		}
	}
	
	/**
	 * The given array is stored, not copied, so writes through this list and writes to the
	 * caller's array affect each other until a growth replaces inner.
	 */
	public IntList(int[] array, boolean isFixedSize)
	{
		this.inner = array;
		_count = this.inner.length;
		_capacity = _count;
		
		// Sets _pow so that 2^_pow is the smallest power of two not below the length, which later
		// growth continues from; a length of 5 leaves _pow at 3.
		while (Math.pow(2, _pow) < _capacity)
		{
			if (_pow == 0)
				_pow = 2;
			else
				_pow++;
		}
		
		_capacity = this.inner.length;
		_isFixedSize = isFixedSize;
	}
	
	/**
	 * Grows only when the request reaches the current capacity. It raises _pow until 2^_pow covers
	 * the request, copies the old contents into the new array and drops the old one.
	 */
	private void ensureCapacity(int capacity)
	{
		if (capacity >= _capacity)
		{
			while (Math.pow(2, _pow) < capacity)
			{
				if (_pow == 0)
					_pow = 2;
				else
					_pow++;
			}
			int newCapacity = (int)Math.pow(2, _pow);
			int[] newArr = new int[newCapacity];
			if (inner != null)
			{
				System.arraycopy(inner, 0, newArr, 0, inner.length);
			}
			_capacity = newCapacity;
			inner = newArr;
		}
	}
	
	protected void doSetItem(int index, int newItem)
	{
		if (index < 0 || index >= _count)
			throw new IndexOutOfBoundsException();

		inner[index] = newItem;
	}
	
	/**
	 * Inserting at _count is handed to the append path. Otherwise the tail from index shifts one
	 * slot right after growing, so inserting 9 at 1 into [4,5,6] gives [4,9,5,6].
	 */
	protected void doInsertItem(int index, int newItem)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		if (index < 0 || index > _count)
			throw new IndexOutOfBoundsException();
		
		if (index == _count)
			doAddInternal(newItem);
		else
		{
			ensureCapacity(_count + 1);
			System.arraycopy(inner, index, inner, index + 1, _count - index);
			inner[index] = newItem;
			_count++;
		}
	}
	
	private void doAddInternal(int newItem)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		ensureCapacity(_count + 1);
		inner[_count] = newItem;
		_count++;
	}

	protected void doAddItem(int newItem)
	{
		doAddInternal(newItem);
	}
	
	/**
	 * Shifts the items after index one slot left over it and shrinks _count; removing the last
	 * item needs no copy. Removing index 1 from [4,9,5] gives [4,5].
	 */
	protected void doRemoveItem(int index)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();

		if (index < 0 || index >= _count)
			throw new IndexOutOfBoundsException();

		if (_count > index + 1)
			System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));

		_count--;

	}
	
	/**
	 * Only _count is reset; the array and its capacity are kept for reuse.
	 */
	protected void doClearItems() 
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		_count = 0;
	}

	/**
	 * The value is cast to Integer and unboxed before doSetItem runs, so a non-Integer throws
	 * ClassCastException and null throws NullPointerException ahead of any index check.
	 */
	public Object setItemObject(int index, Object value)
	{
		doSetItem(index, (Integer)value);
		return value;

	}

	/**
	 * The int is autoboxed to an Integer on return.
	 */
	public Object getItemObject(int index)
	{
		if (index < 0 || index >=_count)
			throw new IndexOutOfBoundsException();
		
		return inner[index];
	}

	public int setItem(int index, int value)
	{
		doSetItem(index, value);
		return value;
	}

	public int getItem(int index)
	{
		if (index < 0 || index >=_count)
			throw new IndexOutOfBoundsException();
		
		return inner[index];
	}

	/**
	 * Linear scan over the live items that returns the first match's index, or -1 when there is
	 * none.
	 */
	public int indexOf(int item)
	{
	
		int i = 0;
		for (; i < _count; i++)
		{
			if (inner[i] == item)
				return i;
		}
		return -1;
	}

	public void insert(int index, int item)
	{
		doInsertItem(index, item);
	}

	public void removeAt(int index)
	{
		doRemoveItem(index);
	}

	public int getCount()
	{
		return _count;
	}

	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(int item)
	{
		doAddItem(item);
	}


	public void clear()
	{
		doClearItems();
	}


	public boolean contains(int item)
	{
		return indexOf(item) >= 0;
	}

	/**
	 * The caller must leave room for _count items from arrayIndex on; otherwise Java's bounds
	 * check throws ArrayIndexOutOfBoundsException after the items that fit are written.
	 */
	public void copyTo(int[] array, int arrayIndex)
	{
		int count = _count;
		for (int i = 0; i < count; i++)
		{
			array[arrayIndex + i] = this.inner[i];
		}
	}


	/**
	 * Only the first occurrence found by indexOf is removed, and the result says whether one
	 * existed.
	 */
	public boolean remove(int item)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		int index = indexOf(item);
		if (index < 0)
			return false;

		doRemoveItem(index);

		return true;
	}

	/**
	 * The new array is sized to _count, not to capacity, and holds each item boxed.
	 */
	public Object[] asArray()
	{
		Object[] ret = new Object[_count];
		for (int i = 0; i < _count; i++)
		{
			ret[i] = inner[i];
		}
	
		return ret;
	}

	/**
	 * Builds a TypeInfo for List__1 with Integer as its type parameter and IList__1 of Integer as
	 * its one base.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class)});
		TypeInfo ret = new TypeInfo(List__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType;
		ret.typeParameters = new TypeInfo[] { new TypeInfo(Integer.class) };
		return ret;
	}

	public boolean getIsFixedSize()
	{
		return _isFixedSize;
	}

	public int addObject(Object value)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
			doAddItem((Integer)value);
		// Returns the index of the new item, which is the count after the add minus one.
		return this.getCount() - 1;
	}

	public boolean containsObject(Object value)
	{
		return this.contains((Integer)value);
	}

	public int indexOfObject(Object value)
	{
		return this.indexOf((Integer)value);
	}

	public void insertObject(int index, Object value)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		this.doInsertItem(index, (Integer)value);
	}

	/**
	 * Unlike remove, an absent value is ignored silently.
	 */
	public void removeObject(Object value)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		int index = this.indexOf((Integer)value);
		if (index >= 0)
			this.doRemoveItem(index);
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
	 * Items keep their order because each one goes to index plus its position: inserting [7,8] at
	 * 1 into [1,2] gives [1,7,2], then [1,7,8,2]. tryArray handles arrays and lists. Any other
	 * collection is enumerated as an IEnumerable, and one that is not an IEnumerable throws
	 * ClassCastException at the cast.
	 */
	public void insertRange(int index, Object collection)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		if (!tryArray(index, collection))
		{
			int j = 0;
			IEnumerable ienum = (IEnumerable)collection;
			IEnumerator en = ienum.getEnumeratorObject();
			while(en.moveNext())
			{
				Object item = en.getCurrentObject();
				this.insert(index + j, (Integer)item);
				j++;
			}
		}
	}

	/**
	 * Removes at the same index each time because every removal shifts the next item into that
	 * slot. With index 1 and numToRemove 2, [1,2,3,4] becomes [1,4].
	 */
	public void removeRange(int index, int numToRemove)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		for (int i = 0; i < numToRemove; i++)
		{
			this.removeAt(index);
		}
	}

	
	/**
	 * Returns true after inserting the items when collection is an Object array, an int array, or
	 * something Caster turns into an IList__1 of Integer. False means nothing was inserted and the
	 * caller must enumerate it instead.
	 */
	private boolean tryArray(int index, Object collection)
	{
		boolean result = false;
		
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		if (collection instanceof Object[])
		{
			Object[] arr = (Object[])collection;
			for (int i = 0; i < arr.length; i++)
			{
				this.insert(index + i, (Integer)arr[i]);
			}
			result = true;
		}
		else if (collection instanceof int[])
		{
			int[] arr = (int[])collection;
			for (int i = 0; i < arr.length; i++)
			{
				this.insert(index + i, arr[i]);
			}
			result = true;
		}
		else
		{
			IList__1<Integer> asList = (IList__1<Integer>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Integer.class) }));
			if (asList != null)
			{
				for (int j = 0; j < asList.getCount(); j++)
				{
					this.insert(index + j, asList.getItem(j).intValue());
				}
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Copies the live items into a boxed ArrayList and sorts that with Collections.sort, using
	 * compare wrapped in FuncComparator__1. The sorted values are then written back over the first
	 * _count slots. Collections.sort is stable, so items that compare equal keep their order.
	 */
	public void sort(Func__3<Integer, Integer, Integer> compare)
	{
		//first put values into ArrayList<Integer> and use Collections.sort with comparator
		if (_count >= 1)
		{
			List<Integer> innerList = new java.util.ArrayList<Integer>(_count);
			int i;
			
			for (i = 0; i < _count; i++)
			{
				innerList.add(this.inner[i]);
			}
			
			Collections.sort(innerList, new FuncComparator__1(new TypeInfo(Integer.class), compare));
			
			for (i = 0; i < _count; i++)
			{
				this.inner[i] = innerList.get(i).intValue();
			}
		}
	}
	
	/**
	 * Sorting only the live range keeps spare slots past _count out of the result. The guard skips
	 * the call for an empty list, whose array may still be null.
	 */
	public void sort()
	{
		if (_count >= 1)
		{
			Arrays.sort(this.inner, 0, _count);
		}
	}
	
	public void addRange(IEnumerable__1<Integer> values)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		IEnumerator__1<Integer> en = values.getEnumerator();
		while (en.moveNext())
		{
			Integer item = en.getCurrent();
			add(item);
		}
	}
	
	/**
	 * Grows once for the whole batch and bulk-copies it, instead of adding item by item.
	 */
	public void addRange(int[] values)
	{
		if (_isFixedSize)
			throw new UnsupportedOperationException();
		
		ensureCapacity(_count + values.length);
		System.arraycopy(values, 0, inner, _count, values.length);
		_count += values.length;
	}
	

	/**
	 * Holds the index and the count snapshot that successive moveNext calls of one generic
	 * enumerator share.
	 */
	class GetEnumeratorState
	{
		public int i;
		public int count;

	}

	/**
	 * Each call builds a fresh enumerable and returns its enumerator, so every enumerator keeps
	 * its own position. The count is read on the first moveNext, so items appended later are not
	 * visited. Because each item is fetched through getItem, removing items during enumeration can
	 * make it throw IndexOutOfBoundsException.
	 */
	public IEnumerator__1<Integer> getEnumerator()
	{
		EnumerableImpl__1<Integer> enumerable = new EnumerableImpl__1<Integer>(new TypeInfo(Integer.class)){
			
			public IEnumerator getEnumeratorObject() {
				return this.getEnumerator();
			}
			public IEnumerator__1<Integer> getEnumerator() {
				final GetEnumeratorState closure = new GetEnumeratorState();
				EnumeratorImpl__1<Integer> enumerator = new EnumeratorImpl__1<Integer>(new TypeInfo(Integer.class)){
					public Integer current;
					public int state = 0;
					public Object getCurrentObject() {
							return this.current;
					}
					public Integer getCurrent() {
						return this.current;
					}
					// state machine: 0 init count, 1 reset index, 5 test, 2 yield item, 4 advance, 6 finish
					public boolean moveNext() {
						// With two items, the first call runs states 0, 1, 5, 2 and returns true
						// with item 0, stopping in state 3. The second runs 3, 4, 5, 2 and returns
						// item 1. The third runs 3, 4, 5, 6 and ends in -2, returning false, as
						// does every later call.
						boolean result = true;
						loop:
						do
						{
							switch(state)
							{
							case -2:
								break loop;
							case 0:
								closure.count = IntList.this.getCount();
								state = 1;
								break;
							case 1:
								closure.i = 0;
								state = 5;
								break;
							case 2:
								this.current = IntList.this.getItem(closure.i);
								state = 3;
								break loop;
							case 3:
								state = 4;
								break;
							case 4:
								closure.i++;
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
								break loop;
							
							}
						}
						while(state > 0);
						result = result && state > 0;
						return result;

					}
				};
				return enumerator;
			}
		};
		return enumerable.getEnumerator();
	}

	
	/**
	 * The same per-enumerator index and count, used by the untyped enumerator.
	 */
	class GetEnumeratorObjectState
	{
		public int i;
		public int count;

	}
	
	/**
	 * Follows the same snapshot-and-step sequence as getEnumerator, but through the untyped
	 * interfaces, so current holds each item boxed as an Integer.
	 */
	public IEnumerator getEnumeratorObject()
	{

		EnumerableImpl enumerable = new EnumerableImpl(){
			public IEnumerator getEnumeratorObject() {
				return this.getEnumerator();
			}
			public IEnumerator getEnumerator() {
				final GetEnumeratorObjectState closure = new GetEnumeratorObjectState();
				EnumeratorImpl enumerator = new EnumeratorImpl(){
					public Object current;
					public int state = 0;
					public Object getCurrentObject() {
							return this.current;
					}
					public Object getCurrent() {
						return this.current;
					}
					public boolean moveNext() {
						boolean result = true;
						loop:
						do
						{
							switch(state)
							{
							case -2:
								break loop;
							case 0:
								closure.count = IntList.this.getCount();
								state = 1;
								break;
							case 1:
								closure.i = 0;
								state = 5;
								break;
							case 2:
								this.current = IntList.this.getItem(closure.i);
								state = 3;
								break loop;
							case 3:
								state = 4;
								break;
							case 4:
								closure.i++;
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
								break loop;
							
							}
						}
						while(state > 0);
						result = result && state > 0;
						return result;

					}
				};
				return enumerator;
			}
		};
		return enumerable.getEnumeratorObject();
	}
	
}
