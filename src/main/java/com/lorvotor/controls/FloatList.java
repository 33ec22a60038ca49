/*
 * Keeps a growable list of primitive floats in a power-of-two backing array, where _count marks
 * how many leading slots are live. The typed and Object-based public members check or unbox their
 * input and route through the do* methods, which grow the array through ensureCapacity before
 * writing. Ranges can be inserted from arrays, other FloatLists, float IList__1 views or any
 * enumerable, and removed by repeated removeAt. The enumerators are state machines that fix the
 * count on their first moveNext and read each slot through getItem.
 */
package com.lorvotor.controls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class FloatList implements IHasTypeParameters, IList
{
	/**
	 * Builds a new descriptor on each call: List__1 with type parameter Float and IList__1<Float>
	 * as its only base.
	 */
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Float.class) });
		TypeInfo ret = new TypeInfo(List__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] { new TypeInfo(Float.class) };
		return ret;
	}

	/**
	 * Backing array; slots at or past _count hold stale values, and it stays null until
	 * ensureCapacity first allocates.
	 */
	public float[] inner;

	public FloatList()
	{
		inner = null;
		
	}
	public FloatList(int capacity)
	{
		// A capacity of zero or less allocates nothing, so inner stays null until the first add.
		ensureCapacity(capacity);
	}

	public FloatList(IEnumerable__1< Float> source)
	{
		IEnumerator__1<Float> en = source.getEnumerator();
		while (en.moveNext())
		{
			float item = en.getCurrent();
			this.add(item);
		}
		
	}

	/**
	 * _pow is the exponent of the current capacity, _capacity is inner's length and _count the
	 * number of live items.
	 */
	private int _pow = 0;
	private int _capacity = 0;
	private int _count = 0;

	// Grows the backing array to the next power of two that holds the requested capacity.
	private void ensureCapacity(int capacity)
	{
		// Requests at or below the current capacity do nothing. From empty, a request of 1 gives
		// 2^0 = 1 slot and a request of 2 jumps _pow to 2 for 4 slots, so successive adds grow the
		// array to 1, 4, 8, 16.
		if (capacity > _capacity)
		{
			while(java.lang.Math.pow(2, _pow) < capacity)
			{
				if (_pow == 0)
				{
					_pow = 2;
				}
				else
				{
					_pow++;
				}
			}
			int newCapacity = (int)java.lang.Math.pow(2, _pow);
			float[] newArr = new float[newCapacity];
			if (inner != null)
			{
				System.arraycopy(inner, 0, newArr, 0, inner.length);
			}
			inner = newArr;
			_capacity = newCapacity;
		}
	}

	protected void doSetItem(int index, float newItem)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		inner[index] = newItem;
	}

	protected void doInsertItem(int index, float newItem)
	{
		if (index < 0 || index > _count)
		{
			throw new IndexOutOfBoundsException();
		}

		if (index == _count)
		{
			doAddInternal(newItem);
		}
		else
		{
			ensureCapacity(_count + 1);
			// Growing first gives the tail a slot to move into; for count 3 and index 1, slots 1
			// and 2 move to 2 and 3 before the new value lands in slot 1.
			System.arraycopy(inner, index, inner, index + 1, _count - index);
			inner[index] = newItem;
			_count++;
		}
	}

	private void doAddInternal(float newItem)
	{
		ensureCapacity(_count + 1);
		inner[_count] = newItem;
		_count++;
	}

	protected void doAddItem(float newItem)
	{
		doAddInternal(newItem);
	}

	protected void doRemoveItem(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}

		// Removing the last item needs no shift; otherwise the tail moves left over the removed
		// slot, leaving a stale copy at the old end.
		if ((_count > ((index + 1))))
		{
			System.arraycopy(inner, (index + 1), inner, index, (_count - ((index + 1))));
		}
		_count--;
	}

	protected void doClearItems()
	{
		// Capacity and old values stay; only the live count resets.
		_count = 0;
	}

	public Object setItemObject(int index, Object value)
	{
		// The cast and unboxing throw ClassCastException for a non-Float and NullPointerException
		// for null.
		doSetItem(index, (Float)value);
		return value;
	}

	public Object getItemObject(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		return inner[index];
	}

	public float setItem(int index, float value)
	{
		doSetItem(index, value);
		return value;
	}

	public float getItem(int index)
	{
		if (index < 0 || index >= _count)
		{
			throw new IndexOutOfBoundsException();
		}
		return inner[index];
	}

	public int indexOf(float item)
	{
		int i;
		for (i = 0; i < _count; i++)
		{
			// Uses float ==, so NaN is never found and 0.0f matches -0.0f; the first match wins.
			if (inner[i] == item)
			{
				return i;
			}
		}
		return -1;
	}

	public void insert(int index, float item)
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

	public void add(float item)
	{
		doAddItem(item);
	}

	public void clear()
	{
		doClearItems();
	}

	public boolean contains(float item)
	{
		return indexOf(item) >= 0;
	}

	public void copyTo(float[] array, int arrayIndex)
	{
		// The target needs room for count slots from arrayIndex; otherwise the Java bounds check
		// throws after the earlier slots were written.
		int count = _count;
		for (int i = 0; i < count; i++)
		{
			array[(arrayIndex + i)] = inner[i];
		}
	}

	public boolean remove(float item)
	{
		// Only the first equal value is removed.
		int index = indexOf(item);
		boolean result;
		if (index < 0)
		{
			result = false;
		}
		else
		{
			doRemoveItem(index);
			result = true;
		}
		return result;
	}

	public Object[] asArray()
	{
		Object[] ret = new Object[_count];
		for (int i = 0; i < _count; i++)
		{
			ret[i] = inner[i];
		}
		return ret;
	}

	public boolean getIsFixedSize()
	{
		return false;
	}

	public int addObject(Object value)
	{
		doAddItem((Float)value);
		// Returns the new item's index, which is the count after adding minus one.
		return this.getCount() - 1;
	}

	public boolean containsObject(Object value)
	{
		return contains((Float) value);
	}

	public int indexOfObject(Object value)
	{
		return indexOf((Float) value);
	}

	public void insertObject(int index, Object value)
	{
		doInsertItem(index, (Float) value);
	}

	public void removeObject(Object value)
	{
		int index = indexOf((Float) value);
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

	public void insertRange(int index, Object collection)
	{
		// Arrays, FloatLists and float IList__1 views are handled by tryArray; anything else must
		// be an IEnumerable or the cast throws ClassCastException.
		if (!tryArray(index, collection))
		{
			int j = 0;
			IEnumerable ienum = (IEnumerable)collection;
			IEnumerator en = ienum.getEnumeratorObject();

			while(en.moveNext())
			{
				Object item = en.getCurrentObject();
				// Each item goes one past the previous, so the range keeps its order starting at
				// index.
				insert(index + (j++), (Float)item);
			}
		}
	}

	public void removeRange(int index, int numToRemove)
	{
		// Each removal shifts the next item into index, so n removals at one index delete a
		// contiguous run; running past the end throws after the earlier removals.
		for (int i = 0; i < numToRemove; i++)
		{
			removeAt(index);
		}
	}

	private boolean tryArray(int index, Object collection)
	{
		boolean result = false;
		if (collection instanceof Object[])
		{
			Object[] asArray = (Object[])collection;
			for (int i = 0; i < asArray.length; i++)
			{
				insert(index + i, (Float)asArray[i]);
			}
			result = true;
		}
		else if (collection instanceof float[])
		{
			float[] asArray = (float[])collection;
			for (int i = 0; i < asArray.length; i++)
			{
				insert(index + i, asArray[i]);
			}
			result = true;
		}
		else if (collection instanceof FloatList)
		{
			FloatList list = (FloatList)collection;
			// Reads the other list's backing array directly, limited to its live count.
			float[] innerArr = list.inner;
			int listCount = list.getCount();
			for (int i = 0; i < listCount; i++)
			{
				insert(index + i, innerArr[i]);
			}
			result = true;
		}
		else
		{
			// When the cast yields null, result stays false and insertRange falls back to
			// enumeration.
			IList__1<Float> asList = (IList__1<Float>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Float.class) }));
			if (asList != null)
			{
				for (int i = 0; i < asList.getCount(); i++)
				{
					insert(index + i, asList.getItem(i));
				}
				result = true;
			}
		}
		return result;
	}

	public void sort(Func__3<Float, Float, Integer> compare)
	{
		if (_count < 1)
		{
			return;
		}

		// The comparator takes boxed Floats, so live items are copied into a boxed list, sorted
		// there with compare wrapped in FuncComparator__1, and written back in order.
		List<Float> innerList = new java.util.ArrayList<Float>(_count);
		for (int i = 0; i < _count; i++)
		{
			innerList.add(inner[i]);
		}

		Collections.sort(innerList, new FuncComparator__1(new TypeInfo(Float.class), compare));

		for (int i = 0; i < _count; i++)
		{
			inner[i] = innerList.get(i);
		}

	}

	public void sort()
	{
		if (_count < 1)
		{
			return;
		}

		// Sorts only the live range in place with Arrays.sort's float ordering, which puts -0.0f
		// before 0.0f and NaN last.
		Arrays.sort(inner, 0, _count);
	}

	public void addRange(IEnumerable__1<Float> values)
	{
		IEnumerator__1<Float> en = values.getEnumerator();
		while (en.moveNext())
		{
			Float item = en.getCurrent();
			// Each item is unboxed by add(float), so a null element throws NullPointerException.
			this.add(item);
		}
	}

	// State machine that walks the items present when enumeration starts.
	class FloatListEnumerator extends EnumeratorImpl__1<Float>
	{
		public Float __current;
		public int __state = 0;

		public int i, count;

		public FloatListEnumerator()
		{
			super(new TypeInfo(Float.class));
		}

		public Object getCurrentObject()
		{
			return __current;
		}

		public Float getCurrent()
		{
			return __current;
		}

		/**
		 * States run 0 (fix count), 1 (i = 0), 5 (test), 2 (yield item i), and on the next call 3,
		 * 4 (i++), 5; once i reaches count, 6 sets -2 and every later call returns false. With two
		 * items, calls one and two yield items 0 and 1 and call three returns false.
		 */
		public boolean moveNext()
		{
			boolean result = true;

			do
			{
				switch ( __state )
				{

					case 0: 
						// Count is fixed here, so items added later are not visited and removals
						// make getItem throw.
						count = FloatList.this.getCount();
						__state = 1;
						break;
					case 1: 
						i = 0;
						__state = 5;
						break;
					case 2: 
						__current = FloatList.this.getItem(i);
						__state = 3;
						return result;
					case 3: 
						__state = 4;
						break;
					case 4: 
						i++;
						__state = 5;
						break;
					case 5: 
					    if ( i < count)
						{
							__state = 2;
							break;
						}
						__state = 6;
						break;
					case 6: 
					    __state = -2;
						break;
					case -2: 
						return false;
					default: 
						return false;
				}
			}
			while (__state > 0);

			return false;
		}


	}

	class FloatListEnumerable extends EnumerableImpl__1<Float>
	{
		public FloatListEnumerable()
		{
			super(new TypeInfo(Float.class));
		}

		public IEnumerator getEnumeratorObject()
		{
			return getEnumerator();
		}

		public IEnumerator__1<Float> getEnumerator()
		{
			return new FloatListEnumerator();
		}
	}

	/**
	 * Each call returns a fresh enumerator starting at state 0.
	 */
	public IEnumerator__1<Float> getEnumerator()
	{
		return new FloatListEnumerable().getEnumerator();
	}

	// Untyped counterpart of FloatListEnumerator.
	class FloatListObjectEnumerator extends EnumeratorImpl
	{
		public Object __current;
		public int __state = 0;

		public int i, count;

		public Object getCurrentObject()
		{
			return __current;
		}

		public Object getCurrent()
		{
			return __current;
		}

		/**
		 * Follows the same state sequence as FloatListEnumerator.moveNext, yielding boxed Floats
		 * as Objects.
		 */
		public boolean moveNext()
		{
			boolean result = true;

			do
			{
				switch ( __state )
				{

					case 0: 
						count = FloatList.this.getCount();
						__state = 1;
						break;
					case 1: 
						i = 0;
						__state = 5;
						break;
					case 2: 
						__current = FloatList.this.getItem(i);
						__state = 3;
						return result;
					case 3: 
						__state = 4;
						break;
					case 4: 
						i++;
						__state = 5;
						break;
					case 5: 
					    if ( i < count)
						{
							__state = 2;
							break;
						}
						__state = 6;
						break;
					case 6: 
					    __state = -2;
						break;
					case -2: 
						return false;
					default: 
						return false;
				}
			}
			while (__state > 0);

			return false;
		}


	}

	class FloatListObjectEnumerable extends EnumerableImpl
	{
		public IEnumerator getEnumeratorObject()
		{
			return getEnumerator();
		}

		public IEnumerator getEnumerator()
		{
			return new FloatListObjectEnumerator();
		}
	}

	/**
	 * Each call returns a fresh untyped enumerator starting at state 0.
	 */
	public IEnumerator getEnumeratorObject()
	{
		return new FloatListObjectEnumerable().getEnumeratorObject();
	}

}
