package com.lorvotor.controls;

/**
 * Base of the typed enumerators that translated iterator blocks build as anonymous classes. It
 * keeps the element type, which subclasses do not report themselves.
 */
abstract class EnumeratorImpl__1<T> implements IEnumerator__1<T>, IHasTypeParameters
{
	protected TypeInfo __t;

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IEnumerator__1.class, new TypeInfo[] { __t });
		TypeInfo ret = new TypeInfo(EnumeratorImpl__1.class);
		ret.baseTypeInfos = new TypeInfo[] { baseType0 };
		ret.typeParameters = new TypeInfo[] { __t };
		return ret;
	}

	public EnumeratorImpl__1(TypeInfo __t)
	{
		this.__t = __t;
	}
}
