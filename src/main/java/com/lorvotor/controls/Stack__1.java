/*
 * A last-in-first-out stack kept in a list whose end is the top. Push appends, peek and pop read
 * the last element, and enumeration walks the list in reverse, so items come out top first.
 */
package com.lorvotor.controls;

// Custom implementation of generic Stack<T> class.

class Stack__1<T> implements IEnumerable__1<T>, IHasTypeParameters
{
	private ArrayList _inner = new ArrayList();

	protected TypeInfo itemType;	
	// Overriding method
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(Stack__1.class);
	    ret.baseTypeInfos = new TypeInfo[1];
	    ret.baseTypeInfos[0] = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { itemType });
	    ret.typeParameters = new TypeInfo[] { itemType };
	    return ret;
	}	
	

	public Stack__1(TypeInfo itemType)
	{
		this.itemType = itemType;
	}


	public void push(T item)
	{
		_inner.add(item);
	}

	public T peek()
	{
		// Returns null on an empty stack instead of failing, so an empty stack and a stored null
		// item look the same here.
		return _inner.getCount() < 1 ? null : (T)_inner.getItem(_inner.getCount() - 1);
	}

	public T pop()
	{
		// Requires a non-empty stack; the top item is at index getCount() - 1 and is removed after
		// it is read.
		T ret = (T)_inner.getItem(_inner.getCount() - 1);
		_inner.removeAt(_inner.getCount() - 1);
		
		return ret;
	}
	public int getCount()
	{
		return _inner.getCount();
	}
		
	public void clear()
	{
		_inner.clear();
	}

	public boolean contains(T item)
	{
		return _inner.contains(item);
	}

	public com.lorvotor.controls.IEnumerator getEnumeratorObject()
	{
		return new ReverseArrayEnumerator__1(itemType, _inner);
	}
	public com.lorvotor.controls.IEnumerator__1<T> getEnumerator()
	{
		return new ReverseArrayEnumerator__1<T>(itemType, _inner);
	}
}
