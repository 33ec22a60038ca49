package com.lorvotor.controls;

/**
 * List that also reports itself as ordered, built from a source sequence and a runtime element
 * TypeInfo. It describes its generic type in getTypeInfo and refuses further ordering.
 */
class SortedList__1<TElement> extends List__1<TElement> implements IOrderedEnumerable__1<TElement>, IHasTypeParameters
{
	public TypeInfo getTypeInfo()
	{
		// Entry 0 is the superclass description; entries 1 to 4 are the list, collection, ordered
		// and enumerable interfaces, each closed over elementType.
		TypeInfo baseType0 = super.getTypeInfo();
		TypeInfo baseType1 = new TypeInfo(IList__1.class, new TypeInfo[] { elementType });
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[] { elementType });
		TypeInfo baseType3 = new TypeInfo(IOrderedEnumerable__1.class, new TypeInfo[] { elementType });
		TypeInfo baseType4 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { elementType });
		TypeInfo ret = new TypeInfo(SortedList__1.class);
		ret.baseTypeInfos = new TypeInfo[5];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.baseTypeInfos[4] = baseType4;

		ret.typeParameters = new TypeInfo[] { elementType };

		return ret;
	}

	/**
	 * Kept separately from the base class so getTypeInfo can build the interface descriptions.
	 */
	protected TypeInfo elementType;
	public SortedList__1(TypeInfo elementType, IEnumerable__1<TElement> source)
	{
		super(elementType, source);
		this.elementType = elementType;
	}

	public <TKey> IOrderedEnumerable__1<TElement> createOrderedEnumerable(TypeInfo keyType, Func__2<TElement, TKey> keySelector, IComparer__1<TKey> comparer, boolean descending)
	{

		// Always throws, so no further ordering can be chained onto this list.
		throw new UnsupportedOperationException();
	}
}
