/*
 * Presents a double[] as a list of Double, pairing the array with a DoubleList built from it.
 * Typed reads, writes, searches and size-changing calls forward to the DoubleList.
 * getInternalArray, copyTo, getItemObject and setItemObject use the array directly. containsObject
 * and indexOfObject cast to Double and forward, while addObject, insertObject and removeObject
 * throw UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListDoubleArrayProxy implements IList__1<Double>, IList
{
    //#region Members

	private DoubleList _list = null;
	private double[] _array = null;

	//#endregion


	//#region Constructor

	public IListDoubleArrayProxy(double[] array)
    {
		_array = array;
        _list = new DoubleList(array, true);
    }


	//#endregion


	//#region Public Methods

	public double[] getInternalArray()
	{
		return _array;
	}


	//#endregion


	//#region Interface Implementations

	public int getCount()
	{
		return _list.getCount();
	}

	public boolean getIsReadOnly()
	{
		return false;
	}

	public void add(Double item)
	{
        _list.add(item);
	}

	public void clear()
	{
        _list.clear();
	}

	public boolean contains(Double item)
	{
        return _list.contains(item);
	}

	/**
	 * Copies _array.length boxed values from arrayIndex on, reading the array rather than the
	 * DoubleList.
	 */
	public void copyTo(Double[] array, int arrayIndex)
	{
		for (int i = 0; i < _array.length; i++)
			array[arrayIndex + i] = _array[i];
	}

	public boolean remove(Double item)
	{
        return _list.remove(item);
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return _list.getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return _list.getEnumeratorObject();
	}

	public TypeInfo getTypeInfo()
	{
		return _list.getTypeInfo();
	}

	public Double setItem(int index, Double value)
	{
		return _list.setItem(index, value);
	}

	public Double getItem(int index)
	{
		return _list.getItem(index);
	}

	public int indexOf(Double item)
	{
        return _list.indexOf(item);
	}

	public void insert(int index, Double item)
	{
        _list.insert(index, item);
	}

	public void removeAt(int index)
	{
        _list.removeAt(index);
	}

	public boolean getIsFixedSize()
	{
		return true;
	}

	/**
	 * Unboxes on store, so a null value throws NullPointerException and a non-Double throws
	 * ClassCastException.
	 */
	public Object setItemObject(int index, Object value)
	{
        _array[index] = (Double)value;
        return value;
	}

	/**
	 * Boxes the stored double into a Double on each call.
	 */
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
        // A value that is not a Double throws ClassCastException instead of returning false.
        return contains((Double)value);
	}

	public int indexOfObject(Object value)
	{
        return indexOf((Double)value);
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
