/*
 * Presents a generic array as both a typed and an untyped list, reading and writing the array's
 * slots in place. Its length never changes: add, insert, remove, removeAt and clear throw
 * UnsupportedOperationException, as do both enumerator getters and getTypeInfo. The Object-typed
 * getter and setter use the array directly, containsObject and indexOfObject cast to T and forward
 * to the typed searches, and the other Object-typed methods throw.
 */
package com.lorvotor.controls;

class IListArrayProxy<T> implements IList__1<T>, IList
{
    //#region Members

	private T[] _array = null;

	//#endregion


	//#region Constructor

	public IListArrayProxy(T[] array)
    {
        // Keeps the caller's array itself, so setItem writes show there and getInternalArray
        // returns it.
        _array = array;
    }


	//#endregion


	//#region Public Methods

	public T[] getInternalArray()
	{
		return _array;
	}


	//#endregion


	//#region Interface Implementations

	public int getCount()
	{
		return _array.length;
	}
	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(T item)
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public void clear()
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean contains(T item)
	{
        // Compares by equality, so an equal but distinct object is found.
        for (int i = 0; i < _array.length; i++)
        	if (java.util.Objects.equals(_array[i], item))
        		return true;

        return false;
	}

	/**
	 * Copies every slot from arrayIndex on; a target shorter than arrayIndex plus the length
	 * throws ArrayIndexOutOfBoundsException after a partial copy.
	 */
	public void copyTo(T[] array, int arrayIndex)
	{
		for (int i = 0; i < _array.length; i++)
			array[arrayIndex + i] = _array[i];
	}

	public boolean remove(T item)
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public IEnumerator__1<T> getEnumerator()
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public IEnumerator__1<T> getEnumeratorObject()
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public TypeInfo getTypeInfo()
	{
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Returns the value passed in, not the one it replaced.
	 */
	public T setItem(int index, T value)
	{
		_array[index] = value;
		return value;
	}

	public T getItem(int index)
	{
		return _array[index];
	}

	public int indexOf(T item)
	{
        // Returns the first match by Objects.equals, so null finds the first null slot, and -1
        // when there is none or the array is empty.
        for (int i = 0; i < _array.length; i++)
        	if (java.util.Objects.equals(_array[i], item))
        		return i;

        return -1;
	}

	public void insert(int index, T item)
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public void removeAt(int index)
	{
		throw new java.lang.UnsupportedOperationException();
	}

	public boolean getIsFixedSize()
	{
		return true;
	}

	public Object setItemObject(int index, Object value)
	{
		_array[index] = (T)value;
		return value;
	}

	public Object getItemObject(int index)
	{
		return (Object)_array[index];
	}

	public int addObject(Object value)
	{
		throw new java.lang.UnsupportedOperationException();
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
		throw new java.lang.UnsupportedOperationException();
	}

	public void removeObject(Object value)
	{
		throw new java.lang.UnsupportedOperationException();
	}


	//#endregion
}
