package com.lorvotor.controls;

/** @hidden 
 * Describes a container to sort elements.
 */
class ComparerLinq__1<T> implements IComparer__1<T>, IHasTypeParameters
{
	public TypeInfo getTypeInfo()
	{
		TypeInfo baseType0 = new TypeInfo(IComparer__1.class, new com.lorvotor.controls.TypeInfo[] { __t});
		TypeInfo ret = new TypeInfo(ComparerLinq__1.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[] { __t};
		return ret;
	}

	protected TypeInfo __t;
	
	public ComparerLinq__1(TypeInfo __t)
	{
		this.__t = __t;
	}	
	
	/** 
	 * Compares two objects and returns a value indicating whether one is less than, equal to, or greater than the other.
	 */
	public int compare(T x, T y)
	{
		// Identical references, including two nulls, compare as 0. Null orders before any non-null
		// value, so Compare.compare only ever sees two non-null arguments.
		return x == y
		? 0
		: 	x == null
		? - 1
		: 	y == null
		? 1
		: 	Compare.compare(x, y);
	}
}
