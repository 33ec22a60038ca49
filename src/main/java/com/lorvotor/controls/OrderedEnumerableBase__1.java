/*
 * Lazily sorted sequence: nothing is read or sorted until the first moveNext, which copies the
 * source into a buffer, asks the subclass for a sorter chain, gets back an index map and then
 * yields buffer items in map order. Each getEnumerator call starts a fresh closure, so every
 * enumeration re-reads and re-sorts the source. createOrderedEnumerable adds a further sort key by
 * linking a new level back to this one as its parent.
 */
package com.lorvotor.controls;

/**
 * Default implementation of IOrderedEnumerable__1&lt;TElement&gt;. The source is buffered and sorted when it is enumerated.
 */
abstract class OrderedEnumerableBase__1<TElement> implements IOrderedEnumerable__1<TElement>, IHasTypeParameters
{
	protected TypeInfo elementType;
	/**
	 * Describes this type as both an ordered enumerable and a plain enumerable of the element
	 * type.
	 */
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = new TypeInfo(IOrderedEnumerable__1.class, new TypeInfo[]{elementType});
		TypeInfo baseType1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{elementType});
		TypeInfo ret = new TypeInfo(OrderedEnumerableBase__1.class);
		ret.baseTypeInfos = new TypeInfo[2];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.typeParameters = new TypeInfo[]{elementType};
		return ret;
	}

	public OrderedEnumerableBase__1(TypeInfo elementType) {
		this.elementType = elementType;
	}
	private IEnumerable__1<TElement> _source;
	public IEnumerable__1<TElement> setSource(IEnumerable__1<TElement> value) {
		_source = value;
		return value;
	}
	public IEnumerable__1<TElement> getSource() {
		return _source;
	}
	public IEnumerator__1<TElement> getEnumerator() {

		EnumerableImpl__1<TElement> result = new EnumerableImpl__1<TElement>(elementType)
		{
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}
			public IEnumerator__1<TElement> getEnumerator() {

				GetEnumeratorClosure<TElement> closure = new GetEnumeratorClosure<TElement>();
				EnumeratorImpl__1<TElement> result = new EnumeratorImpl__1<TElement>(OrderedEnumerableBase__1.this.elementType)
				{
					public Object getCurrentObject() {
						return getCurrent();
					}
					private TElement current;
					public TElement getCurrent() {
						return current;
					}
					private int state;
					// A state machine standing in for a generator: states run one after another
					// inside the loop until state 4 returns an item, and the next call resumes at
					// state 5. Reaching state 9 sets -2, which ends the loop and makes every later
					// call return false.
					public boolean moveNext() {
						do {
							switch(state) {
								case 0:
									closure.buffer = new BufferLinq__1<TElement>(OrderedEnumerableBase__1.this.elementType, OrderedEnumerableBase__1.this.getSource());
									state = 1;
									break;
								case 1:
									// An empty source skips sorting and goes straight to the end
									// state.
									state = (closure.buffer.getCount() > 0) ? 2 : 9;
									break;
								case 2:
									// Passing null makes this level the end of the sorter chain;
									// the map holds buffer indices in sorted order, e.g. buffer
									// [c, a, b] gives map [1, 2, 0] and yields a, b, c.
									closure.sorter = OrderedEnumerableBase__1.this.getEnumerableSorter(null);
									closure.map = closure.sorter.sort(closure.buffer.getItems(), closure.buffer.getCount());
									state = 3;
									break;
								case 3:
									closure.i = 0;
									state = 7;
									break;
								case 4:
									current = closure.buffer.getItems()[closure.map[closure.i]];
									state = 5;
									return true;
								case 5:
									state = 6;
									break;
								case 6:
									closure.i++;
									state = 7;
									break;
								case 7:
									state = (closure.i < closure.buffer.getCount()) ? 4 : 8;
									break;
								case 8:
									state = 9;
									break;
								case 9:
									state = -2;
									break;
								default:
									return false;
							}
						}
						while (state > 0);
						return false;
					}
				};
				return result;
			}
		};
		return result.getEnumerator();
	}
	public IEnumerator getEnumeratorObject() {
		return getEnumerator();
	}
	public abstract EnumerableSorterBase__1<TElement> getEnumerableSorter(EnumerableSorterBase__1<TElement> next);
	/**
	 * The new level shares this source and gets this as its parent, so its sorter is placed after
	 * the sorters of the levels before it.
	 */
	public <TKey> IOrderedEnumerable__1<TElement> createOrderedEnumerable(TypeInfo keyType, Func__2<TElement, TKey> keySelector, IComparer__1<TKey> comparer, boolean descending) {

		CreateOrderedEnumerableClosure<TElement, TKey> closure = new CreateOrderedEnumerableClosure<TElement, TKey>();
		closure.keySelector = keySelector;
		closure.comparer = comparer;
		closure.descending = descending;
		OrderedEnumerableLinq__2<TElement, TKey> result = new OrderedEnumerableLinq__2<TElement, TKey>(elementType, keyType, getSource(), closure.keySelector, closure.comparer, closure.descending);
		result.setParent(this);
		return result;
	}
	/**
	 * Holds the enumeration's locals so they survive between moveNext calls.
	 */
	class GetEnumeratorClosure<TElement>
	{
		public BufferLinq__1<TElement> buffer;
		public EnumerableSorterBase__1<TElement> sorter;
		public int[] map;
		public int i;
	}
	class CreateOrderedEnumerableClosure<TElement, TKey>
	{
		public Func__2<TElement, TKey> keySelector;
		public IComparer__1<TKey> comparer;
		public boolean descending;
	}
}
