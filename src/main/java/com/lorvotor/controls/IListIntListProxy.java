/*
 * Adapts an existing IntList to the typed and untyped list interfaces by forwarding to it. Typed
 * methods delegate one to one. The Object-typed ones cast to Integer and reuse the list, except
 * addObject, insertObject and removeObject, which throw UnsupportedOperationException.
 */
package com.lorvotor.controls;

class IListIntListProxy implements IList__1<Integer>, IList
{
    //#region Members

	private IntList _list = null;

	//#endregion


	//#region Constructor

	public IListIntListProxy(IntList list)
    {
		// Holds the given list itself, so changes made through either reference are seen by the
		// other.
		_list = list;
    }


	//#endregion


	//#region Public Methods

	public IntList getInternalList()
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

	public void add(Integer item)
	{
        _list.add(item);
	}

	public void clear()
	{
        _list.clear();
	}

	public boolean contains(Integer item)
	{
        return _list.contains(item);
	}

	/**
	 * Copies getCount() items from arrayIndex on; for example 3 items with arrayIndex 2 fill
	 * array[2] to array[4].
	 */
	public void copyTo(Integer[] array, int arrayIndex)
	{
		for (int i = 0; i < _list.getCount(); i++)
			array[arrayIndex + i] = _list.getItem(i);
	}

	public boolean remove(Integer item)
	{
        return _list.remove(item);
	}

	public IEnumerator__1<Integer> getEnumerator()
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

	public Integer setItem(int index, Integer value)
	{
		return _list.setItem(index, value);
	}

	public Integer getItem(int index)
	{
		return _list.getItem(index);
	}

	public int indexOf(Integer item)
	{
        return _list.indexOf(item);
	}

	public void insert(int index, Integer item)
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
	 * Returns the value passed in, not what setItem returned, and a non-Integer value throws
	 * ClassCastException.
	 */
	public Object setItemObject(int index, Object value)
	{
        _list.setItem(index, (Integer)value);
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
        // A non-Integer value throws ClassCastException instead of returning false.
        return contains((Integer)value);
	}

	public int indexOfObject(Object value)
	{
        return indexOf((Integer)value);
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
