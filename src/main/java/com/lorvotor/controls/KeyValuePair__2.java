package com.lorvotor.controls;

/**
 * One entry of a dictionary, with the type information of its key and value, because generic
 * arguments are erased at runtime.
 */
public class KeyValuePair__2<TKey, TValue> implements IHasTypeParameters
{
	private TKey _key;
	private TValue _value;
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo ret = new TypeInfo(KeyValuePair__2.class);
		ret.typeParameters = new TypeInfo[] { __tKey, __tValue };
		return ret;
	}

	public KeyValuePair__2(TypeInfo __tKey, TypeInfo __tValue, TKey key, TValue value)
	{
		this.__tKey = __tKey;
		this.__tValue = __tValue;
		this._key = key;
		this._value = value;
	}

	public TKey getKey()
	{
		return _key;
	}

	public TValue getValue()
	{
		return _value;
	}
}
