package com.lorvotor.controls;

/**
 * Base of the typed enumerables that translated iterator blocks build as anonymous classes. It
 * keeps the element type, which subclasses do not report themselves.
 */
abstract class EnumerableImpl__1<T> implements IEnumerable__1<T>, IHasTypeParameters
{
	protected TypeInfo __t;

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { __t });
		TypeInfo ret = new TypeInfo(EnumerableImpl__1.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0 };
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public EnumerableImpl__1(TypeInfo __t)
	{
		this.__t = __t;
	}
}
