/*
 * A growable generic list stored in the array inner, of which only the first _count slots hold
 * items. The element TypeInfo is needed to create correctly typed arrays. ensureCapacity grows the
 * array in powers of two. Every add, insert, set and remove goes through the do* methods, which
 * check bounds and the fixed-size flag. Removal paths then call cleanEnd to null the slots past
 * the count. Enumerators are state machines that capture the count on their first moveNext. Bulk
 * inserts go through tryArray for arrays and list-like sources and fall back to enumerating.
 */
package com.lorvotor.controls;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class List__1<T> implements IList__1<T>, IArray, IList, IHasTypeParameters
{
	/**
	 * Exponent of the allocated capacity: once ensureCapacity has run, the array length is 2 to
	 * this power.
	 */
	private int _pow = 0;
	/**
	 * Length of the current inner array; 0 until the first allocation, so the first add always
	 * allocates.
	 */
	private int _capacity = 0;
	/**
	 * Number of live items; slots from here up to the array length are spare.
	 */
	private int _count = 0;
	/**
	 * Only set by its initializer here; when true, add, insert, remove and clear throw
	 * UnsupportedOperationException, but setItem still works.
	 */
	private boolean _isFixedSize = false;
 	/**
 	 * Element type; its main class is given to Array.newInstance, so inner has the element's
 	 * runtime array type rather than Object[].
 	 */
 	protected TypeInfo __t;
	/**
	 * Builds a new TypeInfo on each call, listing IList__1, ICollection__1 and IEnumerable__1 of
	 * the element type as base types.
	 */
	public TypeInfo getTypeInfo()
	{
		
		TypeInfo listType = new TypeInfo(IList__1.class, new TypeInfo[] { __t });
		
		TypeInfo collectionType = new TypeInfo(ICollection__1.class, new TypeInfo[] { __t });
		
		TypeInfo enumerableType = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		
		TypeInfo ret = new TypeInfo(List__1.class);
		ret.baseTypeInfos = new TypeInfo[3];
		ret.baseTypeInfos[0] = listType;
		ret.baseTypeInfos[1] = collectionType;
		ret.baseTypeInfos[2] = enumerableType;
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}
	
	
	/**
	 * Backing array whose length is the capacity, not the count; getItem, the enumerators and
	 * asArray read it directly.
	 */
	public T[] inner;

	public List__1(TypeInfo __t)
	{
		this.__t = __t;
		
		inner = (T[])Array.newInstance(__t.main, 0);
	}
	
	/**
	 * Each item is written after growing to hold i + 1 items; for example, 5 items grow the array
	 * to 4 and then to 8.
	 */
	public List__1(TypeInfo __t, IEnumerable__1<T> source)
	{
		this.__t = __t;
		
		inner = (T[])Array.newInstance(__t.main, 0);
		{
			int i = 0;
			IEnumerator__1<T> en = source.getEnumerator();
			
			while (en.moveNext())
			{
				T item = en.getCurrent();
				{
					
					ensureCapacity(i + 1);
					
					inner[i] = item;
					i++;
				}
			}
			
			_count = i;
		}
	}
	
	/**
	 * inner is still null here, so ensureCapacity skips the copy. Capacity 0 yields an array of
	 * length 1, and capacity 5 yields length 8.
	 */
	public List__1(TypeInfo __t, int capacity)
	{
		this.__t = __t;
		
		ensureCapacity(capacity);
	}
	
	public List__1(TypeInfo __t, T[] source)
	{
		this.__t = __t;
		
		inner = (T[])Array.newInstance(__t.main, 0);
		
		ensureCapacity(source.length);
		int i;
		for (i = 0; i < source.length; i++)
		{
			
			inner[i] = source[i];
		}
		
		_count = i;
	}
	
	/**
	 * Raises _pow until 2^_pow covers the request, jumping from 0 straight to 2 so the smallest
	 * grown array holds 4. For example, a request for 3 with _pow 0 gives 4, and a request for 9
	 * with _pow 2 steps to 3 and then 4, giving 16.
	 */
	private void ensureCapacity(int capacity)
	{
		if (capacity >= _capacity)
		{
			// grow to the next power of two, starting at 4
			while (Math.pow(2.0, _pow) < capacity)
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
			int newCapacity = (int)Math.pow(2.0, _pow);
			T[] newArr = (T[])Array.newInstance(__t.main, newCapacity);
			if (inner != null)
			{
				// Copies the whole old array, spare slots included, so items keep their indexes.
				System.arraycopy(inner, 0, newArr, 0, inner.length);
			}
			_capacity = newCapacity;
			inner = newArr;
		}
	}
	
	/**
	 * The index must lie in [0, _count); the count never changes here.
	 */
	protected void doSetItem(int index, T newItem)
	{
		if ( !(index >= 0 ? index < _count : false))
		{
			throw new ExtendedIllegalArgumentException();
		}
		inner[index] = newItem;
	}
	
	/**
	 * index may equal _count, which appends. For example, with count 3, inserting at 1 makes room
	 * for 4 items, shifts slots 1..2 to 2..3 and then writes slot 1.
	 */
	protected void doInsertItem(int index, T newItem)
	{
		if ( !(_isFixedSize))
		{
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		
		if ( !(index >= 0 ? index <= _count : false))
		{
			throw new ExtendedIllegalArgumentException();
		}
		
		if (index == _count)
		{
			doAddInternal(newItem);
		}
		else
		{
			ensureCapacity(_count + 1);
			System.arraycopy(inner, index, inner, index + 1, _count - index);
			inner[index] = newItem;
			_count++;
		}
	}
	
	public void doAddInternal(T newItem)
	{
		if ( !(_isFixedSize))
		{
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		
		if (_count + 1 >= _capacity)
		{
			
			ensureCapacity(_count + 1);
		}
		
		inner[_count] = newItem;
		_count++;
	}
	
	protected void doAddItem(T newItem)
	{
		
		doAddInternal(newItem);
	}
	
	/**
	 * Shifts the tail left by one. With count 4 and index 1, slots 2..3 move to 1..2 and the count
	 * becomes 3, but slot 3 still holds the old last item until cleanEnd runs.
	 */
	protected void doRemoveItem(int index)
	{
		
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		if ( !(index >= 0 ? index < _count : false))
		{
			throw new ExtendedIllegalArgumentException();
		}
		// Removing the last item needs no shift.
		if (_count > index + 1)
		{
			System.arraycopy(inner, index + 1, inner, index, _count - (index + 1));
		}
		_count--;
	}
	
	/**
	 * Only the count is reset; the array keeps its length and contents.
	 */
	protected void doClearItems()
	{
		
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		_count = 0;
	}
	
	@Override
	public Object setItemObject(int index, Object value)
	{
		doSetItem(index, (T)value);
		return value;
	}
	
	@Override
	public Object getItemObject(int index)
	{
		
		// Checked only against the array length, not _count: an index past the count but inside
		// the array returns null or a leftover item.
		return inner[index];
	}
	
	public T setItem(int index, T value)
	{
		doSetItem(index, value);
		return value;
	}
	
	public T getItem(int index)
	{
		
		return inner[index];
	}
	
	/**
	 * Linear scan of the live items that returns the first match by equals; a null item matches a
	 * null slot.
	 */
	public int indexOf(T item)
	{
		
		{
			int i = 0;
			while (i < _count)
			{
				{
					if (inner[i] == null ? item == null : inner[i].equals(item))
					{
						return i;
					}
					
				}
				i++;
			}
			
			return -1;
		}
	}
	
	public void insert(int index, T item)
	{
		
		doInsertItem(index, item);
	}
	
	public void removeAt(int index)
	{
		
		doRemoveItem(index);
		
		cleanEnd();
	}
	
	/**
	 * Nulls every slot from _count to the array end, so removed items are no longer referenced by
	 * the array.
	 */
	private void cleanEnd()
	{
		int actualCount = inner.length;
		for (int i = _count; i < actualCount; i++)
		{
			
			inner[i] = null;
		}
	}
	
	public int getCount()
	{
		
		return _count;
	}
	
	public boolean getIsReadOnly()
	{
		
		return false;
	}
	
	public void add(T item)
	{
		
		doAddItem(item);
	}
	
	public void clear()
	{
		
		doClearItems();
	}
	
	public boolean contains(T item)
	{
		
		return indexOf(item) >= 0;
	}
	
	/**
	 * Writes the _count items starting at arrayIndex; the target's bounds are the only check.
	 */
	public void copyTo(T[] array, int arrayIndex)
	{
		
		int count = _count;
		for (int i = 0; i < count; i++)
		{
			
			array[arrayIndex + i] = inner[i];
		}
	}
	
	public boolean remove(T item)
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
		cleanEnd();
		return true;
	}
	
	/**
	 * Holds the count snapshot and the current position for one typed enumerator.
	 */
	class __closure_List_GetEnumerator<T>
	{
		public int count;
		public int i;
	}
	public IEnumerator__1<T> getEnumerator()
	 {
		EnumerableImpl__1<T> __ret = new EnumerableImpl__1<T>(__t) {
					public IEnumerator getEnumeratorObject() {
					return getEnumerator();
					}

					public IEnumerator__1<T> getEnumerator() {
					final __closure_List_GetEnumerator<T> __closure =  List__1.this.        new __closure_List_GetEnumerator<T>();
						// iterator state machine over the first getCount() items
						EnumeratorImpl__1<T> __ret = new EnumeratorImpl__1<T>(__t) {
							public T __current;
							public int __state = 0;
							public Object getCurrentObject() {
							return __current;
							}

							public T getCurrent() {
							return __current;
							}

							// State 0 captures the count, state 1 sets i to 0, state 5 tests i <
							// count, state 2 loads the item and returns true, and states 3 and 4
							// advance i. For two items, the first call runs 0, 1, 5, 2 and yields
							// item 0; the second runs 3, 4, 5, 2 and yields item 1; the third
							// reaches 6, sets -2, leaves the loop and returns false. Items added
							// after the first call are not visited.
							public boolean moveNext() {
									do {
									switch (__state)
										{
									case -2: 
									return false;
									case 0: 
										{
											
											 __closure.count = List__1.this.getCount();
											
										}
										__state = 1;
									break;
											
									case 1: 
										{
											 __closure.i = 0;
										
									}
									__state = 5;
									break;
									case 2: 
										{
											
											 __current = List__1.this.inner[__closure. i];
											
										}
										__state = 3;
										return true;
										
									case 3: 
										{
										}
										__state = 4;
									break;
									case 4: 
										
										 __closure. i++;
										__state = 5;
									break;
									case 5: 
										if ( __closure.i < __closure.count)
										{
											
										 __state = 2;
										break;
										}
											
											__state = 6;
										 break;
									case 6: 
										__state = -2;
									break;
									default:
									break;
									}
									}
								while(__state > 0);
								return false;
							}
						};
						
						return __ret;
						}

				};
		
		// The wrapper only produces the enumerator, and each call builds a fresh state machine
		// with its own closure.
		return __ret.getEnumerator();
	}

	 /**
	  * The same state machine as getEnumerator, exposed through the untyped IEnumerator.
	  */
	 public IEnumerator getEnumeratorObject()
	{
		
		EnumerableImpl __ret = new EnumerableImpl() {
					public IEnumerator getEnumeratorObject() {
					final __closure_List_getEnumeratorObject<T> __closure =  List__1.this.        new __closure_List_getEnumeratorObject<T>();
						// iterator state machine over the first getCount() items
						EnumeratorImpl __ret = new EnumeratorImpl() {
							public Object __current;
							public int __state = 0;
							public Object getCurrentObject() {
							return __current;
							}

							public boolean moveNext() {
									do {
									switch (__state)
										{
									case -2: 
									return false;
									case 0: 
										{
											
											 __closure.count = List__1.this.getCount();
											
										}
										__state = 1;
									break;
											
									case 1: 
										{
											 __closure.i = 0;
										
									}
									__state = 5;
									break;
									case 2: 
										{
											
											 __current = List__1.this.inner[__closure. i];
											
										}
										__state = 3;
										return true;
										
									case 3: 
										{
										}
										__state = 4;
									break;
									case 4: 
										
										 __closure. i++;
										__state = 5;
									break;
									case 5: 
										if ( __closure.i < __closure.count)
										{
											
										 __state = 2;
										break;
										}
											
											__state = 6;
										 break;
									case 6: 
										__state = -2;
									break;
									default:
									break;
									}
									}
								while(__state > 0);
								return false;
							}
						};
						
						return __ret;
						}

					};
		
		return __ret.getEnumeratorObject();
	}

	 class __closure_List_getEnumeratorObject<T> {
				public int count;
				public int i;
			}
	public Object[] asArray()
	{
		
		// Returns the backing array itself, whose length is the capacity rather than the count.
		return inner;
	}
	
	public boolean getIsFixedSize()
	{
		
		return _isFixedSize;
	}
	
	public int addObject(Object value)
	{
		
		doAddItem((T)value);
		// Returns the index of the added item, which is one less than the new count.
		return getCount() - 1;
	}
	
	public boolean containsObject(Object value)
	{
		
		return contains((T)value);
	}
	
	public int indexOfObject(Object value)
	{
		
		return indexOf((T)value);
	}
	
	public void insertObject(int index, Object value)
	{
		doInsertItem(index, (T)value);
	}
	
	/**
	 * Does nothing when the value is not found.
	 */
	public void removeObject(Object value)
	{
		if (_isFixedSize)
		{
			throw new UnsupportedOperationException();
		}
		int index = indexOfObject(value);
		if (index >= 0)
		{
			
			doRemoveItem(index);
			cleanEnd();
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
	 * If tryArray does not recognize the collection, the collection is cast to IEnumerable and
	 * inserted one item at a time; any other type fails that cast with a ClassCastException.
	 */
	public void insertRange(int index, Object collection)
	{
		if ( !(tryArray(index, collection)))
		{
		}
		else
		{
			return;
		}
		
		{
			int j = 0;
			IEnumerable ienum = (IEnumerable)collection;
			IEnumerator en = ienum.getEnumeratorObject();
			
			while (en.moveNext())
			{
				Object item = en.getCurrentObject();
				
				// Each insert shifts the items from index + j onward and grows the array.
				doInsertItem(index + j, (T)item);
				j++;
			}
		}
	}
	
	/**
	 * Removes at the same index each time because each removal shifts the next item into it; index
	 * 2 with count 3 removes the original items 2, 3 and 4.
	 */
	public void removeRange(int index, int numToRemove)
	{
		
		int i = 0;
		while (i < numToRemove)
		{
			
			doRemoveItem(index);
			i++;
		}
		
		cleanEnd();
	}
	
	/**
	 * Each branch reserves room first, shifts the tail right by the source length, copies the
	 * source in and adds to the count. For example, with count 5, inserting a 3-item array at
	 * index 2 moves slots 2..4 to 5..7, fills 2..4 and sets the count to 8.
	 */
	private boolean tryArray(int index, Object collection)
	{
		if (collection instanceof Object[])
		{
			{
				
				Object[] asArray = (Object[])collection;
				int len = asArray.length;
				
				ensureCapacity(_count + asArray.length);
				if (index < _count)
				{
					System.arraycopy(inner, index, inner, index + len, _count - index);
				}
				
				{
					T[] arr = inner;
					int i = 0;
					while (i < asArray.length)
					{
						{
							arr[index + i] = (T)asArray[i];
							i++;
						}
					}
				}
				
				_count += asArray.length;
			}
			return true;
		}
		
		{
			// A null result means the collection is not an IList__1 of this element type, and the
			// next shape is tried.
			IList__1<T> asList = (IList__1<T>)Caster.genericDynamicCast(collection, new TypeInfo(IList__1.class, new TypeInfo[] { __t }));
			if (asList != null)
			{
				{
					int listCount = asList.getCount();
					int listLength = listCount;
					
					ensureCapacity(_count + listCount);
					if (index < _count)
					{
						System.arraycopy(inner, index, inner, index + listLength, _count - index);
					}
					
					{
						T[] listArr = inner;
						
						int j = 0;
						// The bound is re-read from the source on each pass, while the shift and
						// count use listCount.
						while (j < asList.getCount())
						{
							{
								
								listArr[index + j] = asList.getItem(j);
								j++;
							}
						}
					}
					
					_count += listCount;
				}
				return true;
			}
		}
		{
			List asIJavaList = (List)Caster.dynamicCast(collection, List.class);
			if (asIJavaList != null)
			{
				{
					int javaCount = asIJavaList.size();
					int javaLength = javaCount;
					
					ensureCapacity(_count + javaCount);
					if (index < _count)
					{
						System.arraycopy(inner, index, inner, index + javaLength, _count - index);
					}
					
					{
						T[] javaListArr = inner;
						int k = 0;
						while (k < javaCount)
						{
							{
								javaListArr[index + k] = (T)asIJavaList.get(k);
								k++;
							}
						}
					}
					
					_count += javaCount;
				}
				return true;
			}
		}
		{
			// A wrapper is unwrapped and its inner collection retried; if that also fails, the
			// method returns false and insertRange enumerates the wrapper itself.
			CollectionWrapper wrapper = (CollectionWrapper)Caster.dynamicCast(collection, CollectionWrapper.class);
			if (wrapper != null)
			{
				{
					Object innerCollection = wrapper.getInner();
					if (tryArray(index, innerCollection))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Sorts only the first _count slots, so spare slots stay untouched.
	 */
	public void sort(Func__3<T,T,Integer> compare) {
		FuncComparator__1<T> comp = new FuncComparator__1<T>(__t, compare);
		Arrays.sort(inner, 0, _count, comp);
	}

	/**
	 * Only Double, Float and Integer element types are sorted; for any other type the list is left
	 * as it is.
	 */
	public void sort() {
		if (Caster.areEquivalent(__t, Double.class)) {
			Func__3<Double,Double,Integer> dc = new Func__3<Double,Double,Integer>() {
				@Override
				public Integer invoke(Double d1, Double d2) {
					return d1 <d2 ? -1 : d1.doubleValue() == d2.doubleValue() ? 0 : 1;
				}
			};
			FuncComparator__1<Double> dbl = new FuncComparator__1<Double>(new TypeInfo(Double.class), dc);
			Arrays.sort((Double[])(Object)inner, 0, _count, dbl);
		} else if (Caster.areEquivalent(__t, Float.class)) {
			Func__3<Float,Float,Integer> fc = new Func__3<Float,Float,Integer>() {
				@Override
				public Integer invoke(Float f1, Float f2) {
					return f1 < f2 ? -1 : f1.floatValue() == f2.floatValue() ? 0 : 1;
				}
			};
			FuncComparator__1<Float> fl = new FuncComparator__1<Float>(new TypeInfo(Float.class), fc);
			Arrays.sort((Float[])(Object)inner, 0, _count, fl);
		} else if (Caster.areEquivalent(__t, Integer.class)) {
			Func__3<Integer,Integer,Integer> ic = new Func__3<Integer,Integer,Integer>() {
				@Override
				public Integer invoke(Integer i1, Integer i2) {
					return i1 < i2 ? -1 : i1.intValue() == i2.intValue() ? 0 : 1;
				}
			};
			FuncComparator__1<Integer> intc = new FuncComparator__1<Integer>(new TypeInfo(Integer.class), ic);
			Arrays.sort((Integer[])(Object)inner, 0, _count, intc);
		}
	}
	
	/**
	 * New items go after _count, which is updated only once enumeration ends; with count 3 and two
	 * values, slots 3 and 4 are written and the count becomes 5.
	 */
	public void addRange(IEnumerable__1<T> values)
	{
		
		int i = 0;
		IEnumerator__1<T> en = values.getEnumerator();
		
		while (en.moveNext())
		{
			T item = en.getCurrent();
			
			ensureCapacity(_count + i + 1);
			inner[_count + i] = item;
			i++;
		}
		
		_count += i;
	}
}
