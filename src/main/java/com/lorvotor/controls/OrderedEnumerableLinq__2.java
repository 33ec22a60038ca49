/*
 * One sort level holding a key selector, comparer and direction, linked to the level it refines.
 * Enumeration builds the sorter chain from this level back to the root, so the key that was
 * ordered first ends up first in the chain.
 */
package com.lorvotor.controls;

class OrderedEnumerableLinq__2<TElement, TKey> extends OrderedEnumerableBase__1<TElement> implements IHasTypeParameters
{
	protected TypeInfo elementType;
	protected TypeInfo keyType;
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = super.getTypeInfo();
		TypeInfo ret = new TypeInfo(OrderedEnumerableLinq__2.class);
		ret.baseTypeInfos = new TypeInfo[1];
		ret.baseTypeInfos[0] = baseType0;
		ret.typeParameters = new TypeInfo[]{elementType, keyType};
		return ret;
	}
	private OrderedEnumerableBase__1<TElement> _parent;
	public OrderedEnumerableBase__1<TElement> setParent(OrderedEnumerableBase__1<TElement> value) {
		_parent = value;
		return value;
	}
	public OrderedEnumerableBase__1<TElement> getParent() {
		return _parent;
	}
	private Func__2<TElement, TKey> _keySelector;
	public Func__2<TElement, TKey> setKeySelector(Func__2<TElement, TKey> value) {
		_keySelector = value;
		return value;
	}
	public Func__2<TElement, TKey> getKeySelector() {
		return _keySelector;
	}
	private IComparer__1<TKey> _comparer;
	public IComparer__1<TKey> setComparer(IComparer__1<TKey> value) {
		_comparer = value;
		return value;
	}
	public IComparer__1<TKey> getComparer() {
		return _comparer;
	}
	private boolean _descending;
	public boolean setDescending(boolean value) {
		_descending = value;
		return value;
	}
	public boolean getDescending() {
		return _descending;
	}

	public OrderedEnumerableLinq__2(TypeInfo elementType, TypeInfo keyType, IEnumerable__1<TElement> source, Func__2<TElement, TKey> keySelector, IComparer__1<TKey> comparer, boolean descending) {
		super(elementType);
		this.elementType = elementType;
		this.keyType = keyType;
		setSource(source);
		// A new level has no parent; createOrderedEnumerable in the base sets one after
		// construction when a level is chained.
		setParent(null);
		setKeySelector(keySelector);
		// A null comparer falls back to the default comparer for the key type.
		setComparer((comparer == null) ? (new ComparerLinq__1<TKey>(keyType)) : (comparer));
		setDescending(descending);
	}
	/**
	 * Builds this level's sorter around next, then lets the parent wrap it. For an order by name
	 * then by age, the age level makes an age sorter, and the name level returns a name sorter
	 * whose next is that age sorter.
	 */
	public EnumerableSorterBase__1<TElement> getEnumerableSorter(EnumerableSorterBase__1<TElement> next) {
		EnumerableSorterBase__1<TElement> sorter = new EnumerableSorterLinq__2<TElement, TKey>(elementType, keyType, getKeySelector(), getComparer(), getDescending(), next);
		if (getParent() != null) {
			sorter = getParent().getEnumerableSorter(sorter);
		}
		return sorter;
	}
}
