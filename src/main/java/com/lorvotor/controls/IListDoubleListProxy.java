/*
 * Adapts an existing DoubleList to the typed and untyped list interfaces by forwarding to it.
 * Typed methods delegate one to one. The Object-typed ones cast to Double and reuse the list,
 * except addObject, insertObject and removeObject, which throw UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListDoubleListProxy implements IList__1<Double>, IList
{
    //#region Members

	private DoubleList _list = null;

	//#endregion


	//#region Constructor

	public IListDoubleListProxy(DoubleList list)
    {
		// Holds the given list itself, so changes made through either reference are seen by the
		// other.
		_list = list;
    }


	//#endregion


	//#region Public Methods

	public DoubleList getInternalList()
	{
		return _list;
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
	 * Copies getCount() items from arrayIndex on; for example 3 items with arrayIndex 2 fill
	 * array[2] to array[4].
	 */
	public void copyTo(Double[] array, int arrayIndex)
	{
		for (int i = 0; i < _list.getCount(); i++)
			array[arrayIndex + i] = _list.getItem(i);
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
	 * Returns the value passed in, not what setItem returned, and a non-Double value throws
	 * ClassCastException.
	 */
	public Object setItemObject(int index, Object value)
	{
        _list.setItem(index, (Double)value);
        return value;
	}

	public Object getItemObject(int index)
	{
        return (Object)_list.getItem(index);
	}

	public int addObject(Object value)
	{
        throw new java.lang.UnsupportedOperationException();
	}

	public boolean containsObject(Object value)
	{
        // A non-Double value throws ClassCastException instead of returning false.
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
