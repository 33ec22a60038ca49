/*
 * Generic adapter from Enumeration<T> to IEnumerator__1<T>. moveNext advances the wrapped
 * enumeration and caches the element for getCurrent and getCurrentObject. getTypeInfo describes
 * the type as an IEnumerator__1 of the element type held in __t.
 */
package com.lorvotor.controls;

import java.util.Enumeration;

class EnumerationWrapper__1<T> implements IEnumerator__1<T>, IHasTypeParameters
{
	@Override
	public TypeInfo getTypeInfo()
	{
		// The base entry is built directly for the interface, parameterised with the same element
		// TypeInfo that this wrapper reports as its type parameter.
		TypeInfo baseType = new TypeInfo(IEnumerator__1.class, new TypeInfo[]{ __t }); 
		TypeInfo ret = new TypeInfo(EnumerationWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[]{
				baseType
		};
		ret.typeParameters = new TypeInfo[]{ __t };
		return ret;
	}
	
	
    private T _currrent;
    private Enumeration<T> _iterator;
    
    protected TypeInfo __t;

    public EnumerationWrapper__1( TypeInfo __t, Enumeration<T> iterator )
    {
    	this.__t = __t;
        this._currrent = null;
        _iterator = iterator;
    }

    public T getCurrent()
    {
        return _currrent;
    }

    public Object getCurrentObject()
    {
        return _currrent;
    }

    public boolean moveNext()
    {
        boolean result;
        // Once exhausted, every call returns false and the last element stays current. Since reset
        // throws, a wrapper can be walked only once.
        if ( !_iterator.hasMoreElements() )
        {
            result = false;
        }
        else
        {
        	T next = _iterator.nextElement();
            _currrent = next;
            result = true;
        }

        return result;
    }

    public void reset()
    {
        throw new UnsupportedOperationException();
    }
}
