/*
 * Wraps a HashMap from string keys to arbitrary values behind get/set accessors. Its keys and
 * values are exposed as IEnumerable wrappers over the map's own views.
 */
package com.lorvotor.controls;

import java.util.HashMap;

class Dictionary implements IEnumerable   {
	
	private HashMap<String, Object> _inner;
	
	
	public Dictionary()
	{
		this._inner = new HashMap<String, Object>();
	}
	
	
	public Dictionary(int capacity)
	{
		this._inner = new HashMap<String, Object>();
	}
	
	public int getCount()
	{
		return _inner.size();
	}
	
	public Object setItem(String key, Object value)
	{
		_inner.put(key, value);
		// Returns the stored value so the call can sit inside an expression. An existing key is
		// overwritten.
		return value;
	}
	
	public Object getItem(String key)
	{
		// An absent key yields null, the same as a key mapped to null; containsKey tells the two
		// apart.
		return _inner.get(key);
	}

	public int getlength()
	{
		return _inner.size();
	}

	public boolean containsKey(String key)
	{
		return _inner.containsKey(key);
	}
	
	
	public void remove(String key)
    {
        _inner.remove(key);
    }
	
	
	public void clear()
	{
		_inner.clear();
	}
	
	public IEnumerator getEnumeratorObject()
	{
		throw new UnsupportedOperationException();
	}
	
	public IEnumerable getKeys()
	{
		return new IterableWrapper__1<String>(new TypeInfo(String.class), _inner.keySet());			
	}
	
	public IEnumerable getValues()
	{
		return new IterableWrapper__1<Object>(new TypeInfo(Object.class), _inner.values());	
	}

}
