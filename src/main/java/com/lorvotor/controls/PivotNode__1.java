/*
 * Builds a tree for an in-memory pivot. Each node maps non-null keys of type T to child nodes
 * through the inherited dictionary, and keeps one extra child for the null key. Each node owns one
 * aggregator per measure, made from a builder list that all nodes share. A value passed to
 * aggregate on any node is also passed up to every ancestor, so each node holds totals for its
 * whole subtree. Children are created through add, which calls InMemoryPivotTable.createNode and
 * reuses an existing child when a key repeats. Results come from walking the tree: getColResults
 * gives one entry per leaf column path, and getRowResults stops at the row-dimension depth and
 * matches every column path beneath that row node.
 */
package com.lorvotor.controls;

public class PivotNode__1<T> extends Dictionary__2<T, IPivotNode> implements IPivotNode, IHasTypeParameters
{
	/**
	 * Reports this node's runtime type: the dictionary base from super, then IDictionary of T to
	 * IPivotNode, then ICollection and IEnumerable of KeyValuePair. typeParameters records the
	 * TypeInfo of T that was given to the constructor.
	 */
	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = super.getTypeInfo();
		TypeInfo baseType1 = new TypeInfo(IDictionary__2.class, new TypeInfo[]{this.typeInfo, new TypeInfo(IPivotNode.class)});
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[]{new TypeInfo(KeyValuePair__2.class, new TypeInfo[]{})});
		TypeInfo baseType3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{new TypeInfo(KeyValuePair__2.class, new TypeInfo[]{})});
		TypeInfo ret = new TypeInfo(PivotNode__1.class);
		ret.baseTypeInfos = new TypeInfo[4];
		ret.baseTypeInfos[0] = baseType0;
		ret.baseTypeInfos[1] = baseType1;
		ret.baseTypeInfos[2] = baseType2;
		ret.baseTypeInfos[3] = baseType3;
		ret.typeParameters = new TypeInfo[]{this.typeInfo};
		return ret;
	}

	/**
	 * TypeInfo of the key type T. It is kept because Java erases T at run time, and it is passed
	 * to the LINQ helpers.
	 */
	protected TypeInfo typeInfo;
	/**
	 * Makes one fresh aggregator per builder, in builder order, so measure index i in aggregate
	 * always selects the aggregator made by builder i. A null parent makes this node the root.
	 */
	public PivotNode__1(TypeInfo t, IList__1<Func__1<IAggregator>> aggregatorBuilders, Object key, IPivotNode parent, boolean reverseOrder)
	{
		super(t, new TypeInfo(IPivotNode.class));
		this.typeInfo = t;
		this.setAggregatorBuilders(aggregatorBuilders);
		this.setAggregators(EnumerableLinq.toList(new TypeInfo(IAggregator.class), 
			EnumerableLinq.select(
				new TypeInfo(Func__1.class, new TypeInfo[]{}), new TypeInfo(IAggregator.class), aggregatorBuilders, new Func__2<Func__1<IAggregator>, IAggregator>(null, "DataLayer.PivotNode.CreateAggregator")
		{
			@Override
			public IAggregator invoke(Func__1<IAggregator> arg1)
			{
				return createAggregator(arg1);
			}
		}
	)));
this.setKey(key);
this.setParent(parent);
this.setReverseOrder(reverseOrder);
	}


private IList__1<Func__1<IAggregator>> setAggregatorBuilders(IList__1<Func__1<IAggregator>> value)
{
	return this._aggregatorBuilders = value;
}

/**
 * Stored so that children created by add get the same builders, and with them the same measure
 * layout.
 */
private IList__1<Func__1<IAggregator>> _aggregatorBuilders;
private IList__1<Func__1<IAggregator>> getAggregatorBuilders()
{
	return this._aggregatorBuilders;
}
private IPivotNode setNullValueNode(IPivotNode value)
{
	return this._nullValueNode = value;
}

/**
 * Child for the null key, held outside the dictionary. It stays null until addNullValueNode runs.
 */
private IPivotNode _nullValueNode;
private IPivotNode getNullValueNode()
{
	return this._nullValueNode;
}
private IPivotNode setParent(IPivotNode value)
{
	return this._parent = value;
}

private IPivotNode _parent;
private IPivotNode getParent()
{
	return this._parent;
}
private boolean setReverseOrder(boolean value)
{
	return this._reverseOrder = value;
}

/**
 * Set by the parent's add call. It decides whether getChildren sorts the keys in descending order.
 */
private boolean _reverseOrder;
private boolean getReverseOrder()
{
	return this._reverseOrder;
}
private IList__1<IAggregator> setAggregators(IList__1<IAggregator> value)
{
	return this._aggregators = value;
}

private IList__1<IAggregator> _aggregators;
private IList__1<IAggregator> getAggregators()
{
	return this._aggregators;
}
private boolean getIsRoot() 
{
	return this.getParent() == null;
}
/**
 * Dictionary keys and the null-value child are both checked, so a null-value child alone stops a
 * node from counting as a leaf.
 */
private boolean getIsLeaf() 
{
	return !EnumerableLinq.any(typeInfo, this.getKeys()) && this.getNullValueNode() == null;
}
/**
 * Counts the keys on the path from the root, so the root has depth 0 and its direct children have
 * depth 1.
 */
private int getDepth() 
{
	return this.getPath().getCount();
}
/**
 * Sorts the dictionary children by key, in descending order when reverseOrder is set. It builds a
 * new list on each call.
 */
private IEnumerable__1<IPivotNode> getChildren() 
{
	List__1<IPivotNode> list;
	if (this.getReverseOrder())
	{
		list = EnumerableLinq.toList(new TypeInfo(IPivotNode.class),
			EnumerableLinq.orderByDescending(
				new TypeInfo(IPivotNode.class), 
				new TypeInfo(Object.class), 
				this.getValues(), 
				new Func__2<IPivotNode, Object>(){

					@Override
					public Object invoke(IPivotNode v) {
						return v.getKey();
					}
			
		}
		)
		);

	}
	else
	{
		list = EnumerableLinq.toList(new TypeInfo(IPivotNode.class),
			EnumerableLinq.orderBy(
				new TypeInfo(IPivotNode.class), 
				new TypeInfo(Object.class), 
				this.getValues(), 
				new Func__2<IPivotNode, Object>(){

					@Override
					public Object invoke(IPivotNode v) {
						return v.getKey();
					}})
		);
	}

	// The null-keyed child always comes last, regardless of sort order
	if (this.getNullValueNode() != null)
	{
		list.add(this.getNullValueNode());
	}

	return list;
}
private Object setKey(Object value)
{
	return this._key = value;
}

private Object _key;
	@Override
	public Object getKey()
{
	return this._key;
}
	/**
	 * Returns the existing child when there is one, so repeated values share a node. childrenType
	 * and reverseOrder only take effect when a new child is created.
	 */
	@Override
		public IPivotNode add(Object value, DataType childrenType, boolean reverseOrder)
{
if (value == null)
{
	return this.addNullValueNode(childrenType, reverseOrder);
}
else
{
	return this.addNotNullValueNode((T)value, childrenType, reverseOrder);
}
}
	@Override
	 public IPivotNode getChild(Object key)
{
	 // Returns null for a non-null key that is not present; getRowColResults uses this to mark a
	 // missing column.
	 return (key == null ? this.getNullValueNode() : (this.containsKey((T)key) ? this.getItem((T)key) : null));
}

	/**
	 * Adds the value to aggregator number measure here and then, through the parent chain, to
	 * every ancestor. A value added at depth 2 therefore reaches three nodes. measure must be a
	 * valid index into the aggregator list.
	 */
	@Override
	public void aggregate(int measure, Object value)
{
this.getAggregators().getItem(measure).addObject(value);
if (this.getParent() != null)
{
	this.getParent().aggregate(measure, value);
}
}
  /**
   * Recurses up to the root, which starts a new list. Each non-root node then appends its key on
   * the way back, so the keys come out top-down: a node under A and then B gives [A, B].
   */
  @Override
  public IList__1<Object> getPath()
{
IList__1<Object> path;
if (this.getParent() != null) {
	path = this.getParent().getPath();
}
else {
	path = new List__1<Object>(new TypeInfo(Object.class));
}

if (!this.getIsRoot())
{
	path.add(this.getKey());
}

return path;
}
/**
 * Returns one ColResult per leaf below this node, in child order, each holding the leaf's key path
 * and totals. A root with no children gives an empty list.
 */
@Override
public IList__1<ColResult> getColResults() 
{
	List__1<ColResult> result = new List__1<ColResult>(new TypeInfo(ColResult.class));

	if (this.getIsLeaf() && !this.getIsRoot())
	{
		ColResult ret = new ColResult();
		{
			ret.setColTuple(this.getPath());
			ret.setColTotals(this.getTotals());
		}
		result.add(ret);
	}
	else
	{
		IEnumerator__1<IPivotNode> en = this.getChildren().getEnumerator();
		while (en.moveNext()){	
			IPivotNode node = en.getCurrent();
			result.addRange(node.getColResults());
		}
	}

	return result;
}
/**
 * Descends until depth equals rowDimensions and emits one RowResult there. With rowDimensions 0 no
 * node matches, so the result is empty. Branches that end before that depth add nothing.
 */
@Override
public IList__1<RowResult> getRowResults(IList__1<ColResult> colResults, int rowDimensions) 
{
	List__1<RowResult> result = new List__1<RowResult>(new TypeInfo(RowResult.class));

	if (this.getDepth() == rowDimensions && rowDimensions > 0)
	{
		RowResult ret = new RowResult(); 
			ret.setRowTuple(this.getPath());
			ret.setRowTotals(this.getTotals());
			ret.setColResults(this.getRowColResults(colResults, rowDimensions));

		result.add(ret);
	}
	else
	{
		IEnumerator__1<IPivotNode> en = this.getChildren().getEnumerator();
		while (en.moveNext()){	
			IPivotNode node = en.getCurrent();
			result.addRange(node.getRowResults(colResults, rowDimensions));
		}
	}


	return result;
}


/**
 * Follows each column tuple down from this row node. Once a getChild step fails, node stays null,
 * so that step and every later step record null. For example, tuple [2020, Q1] under a row that
 * has child 2020 but no Q1 gives path [2020, null] and one null total per aggregator.
 */
public IList__1<ColResult> getRowColResults(IList__1<ColResult> colResults, int rowDimensions) 
{
	List__1<ColResult> result = new List__1<ColResult>(new TypeInfo(ColResult.class));

	IEnumerator__1<ColResult> en = colResults.getEnumerator();
	while (en.moveNext())
	{
		ColResult colResult = en.getCurrent();
		List__1<Object> path = new List__1<Object>(new TypeInfo(Object.class));
		
		// Walk down from this node along the column tuple; a missing step leaves node null
		IPivotNode node = this;
		
		IEnumerator__1<Object> en1 = colResult.getColTuple().getEnumerator();
		while (en1.moveNext()){
			Object value = en1.getCurrent();
		
			node = node != null ? node.getChild(value) : null;
			path.addObject(node != null ? node.getKey() : null);
		}

		ColResult ret = new ColResult();
			ret.setColTuple(path);
			ret.setColTotals((node != null ? node.getTotals() : 
				EnumerableLinq.toList(
					new TypeInfo(Object.class),
					EnumerableLinq.select(
						new TypeInfo(IAggregator.class), 
						new TypeInfo(Object.class), 
						this.getAggregators(), 
						new Func__2<IAggregator,Object>()
						{
							@Override
							public Object invoke(IAggregator aggregator) {
								return null;
							}
						}
						))));

		result.add(ret);
	}

	return result;
}
/**
 * Gives the current value of each aggregator, in measure order.
 */
@Override
public IList__1<Object> getTotals() 
{
	return EnumerableLinq.toList(
		new TypeInfo(Object.class),
		EnumerableLinq.select(
			new TypeInfo(IAggregator.class), 
			new TypeInfo(Object.class), 
			this.getAggregators(), 
			new Func__2<IAggregator,Object>()
			{
				@Override
				public Object invoke(IAggregator a) 
				{
					return a.getObjectValue();
				}
			})
		);
}

private static IAggregator createAggregator(Func__1<IAggregator> builder) 
{
	return builder.invoke();
}

/**
 * Creates the null-key child only once; later calls return it and ignore the new childrentype and
 * reverseOrder.
 */
private IPivotNode addNullValueNode(DataType childrentype, boolean reverseOrder)
{
	if (this.getNullValueNode() == null)
	{
		this.setNullValueNode(InMemoryPivotTable.createNode(this.getAggregatorBuilders(), null, this, childrentype, reverseOrder));
	}

	return this.getNullValueNode();
}

/**
 * Does the same for non-null keys, creating the dictionary entry only when the key is absent.
 */
private IPivotNode addNotNullValueNode(T value, DataType childrentype, boolean reverseOrder)
{
	if (!this.containsKey(value))
	{
		this.setItem(value,InMemoryPivotTable.createNode(this.getAggregatorBuilders(), value, this, childrentype, reverseOrder));
	}

	return this.getItem(value);
}
}
