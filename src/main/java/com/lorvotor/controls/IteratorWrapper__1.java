/*
 * Generic form of the iterator adapter. moveNext advances the wrapped Iterator and caches the
 * element for getCurrent and getCurrentObject, and reset throws. The TypeInfo passed to the
 * constructor lets getTypeInfo describe this type as IteratorWrapper__1 over that parameter, with
 * IEnumerator__1 of the same parameter as its single base.
 */
package com.lorvotor.controls;

import java.util.Iterator;

class IteratorWrapper__1<T> implements IEnumerator__1<T>, IHasTypeParameters { 
	protected TypeInfo __t;
	
	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] {__t});
		TypeInfo ret = new TypeInfo(IteratorWrapper__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public IteratorWrapper__1(TypeInfo typeParameter, Iterator<T> iterator)
	{
		this.__t = typeParameter;
		_iterator = iterator;
		_currrent = null;
	}

	@Override
	public T getCurrent()
	{
		return _currrent;
	}

	@Override
	public Object getCurrentObject()
	{
		return _currrent;
	}

	@Override
	public boolean moveNext()
	{
		if(!_iterator.hasNext())
		{
			return false;
		}
		_currrent = _iterator.next();
		return true;
	}

	public void reset() {
		throw new UnsupportedOperationException();
	}
	
	private T _currrent;
	private Iterator<T> _iterator;
}
