/*
 * Node of the doubly linked LinkedList__1, holding a value and public next and prev links that the
 * list rewires directly.
 */
package com.lorvotor.controls;

class LinkedListNode__1<T>
	implements IHasTypeParameters
{
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(LinkedListNode__1.class);
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

		private T _value;
		public T setValue(T value)
		{
			return this._value = value;
		}
		public T getValue()
		{
			return this._value;
		}
public LinkedListNode__1<T> next;
	public LinkedListNode__1<T> prev;
	/**
	 * Leaves the value null and both links null until the list sets them.
	 */
	public LinkedListNode__1(TypeInfo __t)
	{
		this.__t = __t;
	}


	public LinkedListNode__1(TypeInfo __t, T item)
	{
		this.__t=__t;
		this.setValue(item);
	}
	/**
	 * Element TypeInfo reported by getTypeInfo as the type parameter.
	 */
	protected TypeInfo __t;
}
