/*
 * Builds an in-memory pivot summary from rows of column values. The constructor resolves every row
 * dimension, column dimension and measure of the spec to an input column index by source column
 * name. It also records column types, reverse-order flags, optional per-dimension value functions
 * and one aggregator factory per measure, then creates empty root nodes for a row tree and a
 * column tree. Each addRow call walks both trees by that row's dimension values, growing them as
 * needed, and feeds the row's measure values to the final node reached in each tree. Results are
 * read back from the two roots after all rows are added.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class InMemoryPivotTable
{
	public InMemoryPivotTable(IPivotTransformation spec, IList__1<IDataColumn> inputColumns)
	{
		// The anonymous Func__2 instances below read the input columns through this final holder.
		final ColumnsClosure closure = new ColumnsClosure();
		closure.inputColumns = inputColumns;
		
		// One DataType per input column, in input order, so getColumnType can index it directly by
		// a resolved column index.
		this.setColumnTypesMap((IList__1<DataType>)EnumerableLinq.toList(new TypeInfo(DataType.class), EnumerableLinq.<IDataColumn, DataType>select(new TypeInfo(IDataColumn.class), new TypeInfo(DataType.class), closure.inputColumns, new Func__2<IDataColumn, DataType>() {
			@Override
			public DataType invoke(IDataColumn c)
			{
				return c.getColumnType();
			}
		})));
		// One flag per row dimension, in spec order; addRow reads index i + 1 to order the
		// children created under level i.
		this.setRowReversedMap((IList__1<Boolean>)EnumerableLinq.toList(new TypeInfo(Boolean.class), EnumerableLinq.<IPivotDimension, Boolean>select(new TypeInfo(IPivotDimension.class), new TypeInfo(Boolean.class), spec.getRowDimensions(), new Func__2<IPivotDimension, Boolean>() {
			@Override
			public Boolean invoke(IPivotDimension d)
			{
				return d.getReverseOrder();
			}
		})));
		this.setColReversedMap((IList__1<Boolean>)EnumerableLinq.toList(new TypeInfo(Boolean.class), EnumerableLinq.<IPivotDimension, Boolean>select(new TypeInfo(IPivotDimension.class), new TypeInfo(Boolean.class), spec.getColDimensions(), new Func__2<IPivotDimension, Boolean>() {
			@Override
			public Boolean invoke(IPivotDimension d)
			{
				return d.getReverseOrder();
			}
		})));
		// Each entry is the input column index for that row dimension, or -1 when no column name
		// matches, in which case getColumnValue yields null for that dimension on every row.
		this.setRowDimensionsMap(ListCaster.<Integer>toIListInt(EnumerableLinq.toList(new TypeInfo(Integer.class), EnumerableLinq.<IPivotDimension, Integer>select(new TypeInfo(IPivotDimension.class), new TypeInfo(Integer.class), spec.getRowDimensions(), new Func__2<IPivotDimension, Integer>() {
			@Override
			public Integer invoke(IPivotDimension d)
			{
				return getColumnIndex(closure.inputColumns, d);
			}
		}))));
		this.setColDimensionsMap(ListCaster.<Integer>toIListInt(EnumerableLinq.toList(new TypeInfo(Integer.class), EnumerableLinq.<IPivotDimension, Integer>select(new TypeInfo(IPivotDimension.class), new TypeInfo(Integer.class), spec.getColDimensions(), new Func__2<IPivotDimension, Integer>() {
			@Override
			public Integer invoke(IPivotDimension d)
			{
				return getColumnIndex(closure.inputColumns, d);
			}
		}))));
		// ofType keeps only IPivotMeasure items; the aggregator builders below are built from the
		// same filtered sequence, so index i means the same measure in both lists.
		this.setMeasuresMap(ListCaster.<Integer>toIListInt(EnumerableLinq.toList(new TypeInfo(Integer.class), EnumerableLinq.<IPivotMeasure, Integer>select(new TypeInfo(IPivotMeasure.class), new TypeInfo(Integer.class), EnumerableLinq.<IPivotMeasure>ofType(new TypeInfo(IPivotMeasure.class), spec.getMeasures()), new Func__2<IPivotMeasure, Integer>() {
			@Override
			public Integer invoke(IPivotMeasure m)
			{
				return getColumnIndex(closure.inputColumns, (IPivotElement)m);
			}
		}))));
		// An entry may be null, in which case getRowDimensionValue uses the raw column value as
		// the key.
		this.setRowAggregatorsMap((IList__1<Func__2<Object, Object>>)EnumerableLinq.toList(new TypeInfo(Func__2.class, new TypeInfo[0]), EnumerableLinq.<IPivotDimension, Func__2<Object, Object>>select(new TypeInfo(IPivotDimension.class), new TypeInfo(Func__2.class, new TypeInfo[0]), spec.getRowDimensions(), new Func__2<IPivotDimension, Func__2<Object, Object>>() {
			@Override
			public Func__2<Object, Object> invoke(IPivotDimension d)
			{
				return d.getAggregator();
			}
		})));
		this.setColAggregatorsMap((IList__1<Func__2<Object, Object>>)EnumerableLinq.toList(new TypeInfo(Func__2.class, new TypeInfo[0]), EnumerableLinq.<IPivotDimension, Func__2<Object, Object>>select(new TypeInfo(IPivotDimension.class), new TypeInfo(Func__2.class, new TypeInfo[0]), spec.getColDimensions(), new Func__2<IPivotDimension, Func__2<Object, Object>>() {
			@Override
			public Func__2<Object, Object> invoke(IPivotDimension d)
			{
				return d.getAggregator();
			}
		})));
		// Factories rather than aggregator instances are stored so each node can create its own
		// fresh aggregators; an unsupported aggregation type throws here, because toList runs
		// aggregatorBuilder for every measure.
		this.setAggregatorBuilders((IList__1<Func__1<IAggregator>>)EnumerableLinq.toList(new TypeInfo(Func__1.class, new TypeInfo[0]), EnumerableLinq.<IPivotMeasure, Func__1<IAggregator>>select(new TypeInfo(IPivotMeasure.class), new TypeInfo(Func__1.class, new TypeInfo[0]), EnumerableLinq.<IPivotMeasure>ofType(new TypeInfo(IPivotMeasure.class), spec.getMeasures()), new Func__2<IPivotMeasure, Func__1<IAggregator>>(this, "DataLayer.InMemoryPivotTable.AggregatorBuilder") {
			@Override
			public Func__1<IAggregator> invoke(IPivotMeasure measure)
			{
				return InMemoryPivotTable.this.aggregatorBuilder(measure);
			}
		})));
		// The roots' children are keyed by the first dimension, hence index 0; with no row
		// dimensions, getRowDimensionType(0) and getRowReverseOrder(0) fall back to the first
		// column dimension.
		this.setRowDimensionsRoot(InMemoryPivotTable.createNode(this.getAggregatorBuilders(), null, null, this.getRowDimensionType(0), this.getRowReverseOrder(0)));
		this.setColDimensionsRoot(InMemoryPivotTable.createNode(this.getAggregatorBuilders(), null, null, this.getColDimensionType(0), this.getColReverseOrder(0)));
	}
	
	private IList__1<DataType> _columnTypesMap;
	private IList__1<DataType> setColumnTypesMap(IList__1<DataType> value)
	{
		this._columnTypesMap = value;
		return value;
	}
	
	private IList__1<DataType> getColumnTypesMap()
	{
		return this._columnTypesMap;
	}
	
	private IList__1<Boolean> _rowReversedMap;
	private IList__1<Boolean> setRowReversedMap(IList__1<Boolean> value)
	{
		this._rowReversedMap = value;
		return value;
	}
	
	private IList__1<Boolean> getRowReversedMap()
	{
		return this._rowReversedMap;
	}
	
	private IList__1<Boolean> _colReversedMap;
	private IList__1<Boolean> setColReversedMap(IList__1<Boolean> value)
	{
		this._colReversedMap = value;
		return value;
	}
	
	private IList__1<Boolean> getColReversedMap()
	{
		return this._colReversedMap;
	}
	
	private IList__1<Integer> _rowDimensionsMap;
	private IList__1<Integer> setRowDimensionsMap(IList__1<Integer> value)
	{
		this._rowDimensionsMap = value;
		return value;
	}
	
	private IList__1<Integer> getRowDimensionsMap()
	{
		return this._rowDimensionsMap;
	}
	
	private IList__1<Integer> _colDimensionsMap;
	private IList__1<Integer> setColDimensionsMap(IList__1<Integer> value)
	{
		this._colDimensionsMap = value;
		return value;
	}
	
	private IList__1<Integer> getColDimensionsMap()
	{
		return this._colDimensionsMap;
	}
	
	private IList__1<Integer> _measuresMap;
	private IList__1<Integer> setMeasuresMap(IList__1<Integer> value)
	{
		this._measuresMap = value;
		return value;
	}
	
	private IList__1<Integer> getMeasuresMap()
	{
		return this._measuresMap;
	}
	
	private IList__1<Func__2<Object, Object>> _rowAggregatorsMap;
	private IList__1<Func__2<Object, Object>> setRowAggregatorsMap(IList__1<Func__2<Object, Object>> value)
	{
		this._rowAggregatorsMap = value;
		return value;
	}
	
	private IList__1<Func__2<Object, Object>> getRowAggregatorsMap()
	{
		return this._rowAggregatorsMap;
	}
	
	private IList__1<Func__2<Object, Object>> _colAggregatorsMap;
	private IList__1<Func__2<Object, Object>> setColAggregatorsMap(IList__1<Func__2<Object, Object>> value)
	{
		this._colAggregatorsMap = value;
		return value;
	}
	
	private IList__1<Func__2<Object, Object>> getColAggregatorsMap()
	{
		return this._colAggregatorsMap;
	}
	
	private IList__1<Func__1<IAggregator>> _aggregatorBuilders;
	private IList__1<Func__1<IAggregator>> setAggregatorBuilders(IList__1<Func__1<IAggregator>> value)
	{
		this._aggregatorBuilders = value;
		return value;
	}
	
	private IList__1<Func__1<IAggregator>> getAggregatorBuilders()
	{
		return this._aggregatorBuilders;
	}
	
	private IPivotNode _rowDimensionsRoot;
	private IPivotNode setRowDimensionsRoot(IPivotNode value)
	{
		this._rowDimensionsRoot = value;
		return value;
	}
	
	private IPivotNode getRowDimensionsRoot()
	{
		return this._rowDimensionsRoot;
	}
	
	private IPivotNode _colDimensionsRoot;
	private IPivotNode setColDimensionsRoot(IPivotNode value)
	{
		this._colDimensionsRoot = value;
		return value;
	}
	
	private IPivotNode getColDimensionsRoot()
	{
		return this._colDimensionsRoot;
	}
	
	/**
	 * row holds values in input column order, the same order as the inputColumns given to the
	 * constructor.
	 */
	public void addRow(IList__1<Object> row)
	{
		IPivotNode rowDimensionNode = this.getRowDimensionsRoot();

		// At level i the new child's own children are keyed by dimension i + 1; at the last row
		// level i + 1 is out of range, so the type and order fall back to the first column
		// dimension, matching the column values nested under row leaves below.
		for (int i = 0; i < this.getRowDimensionsMap().getCount(); i++)
		{
			Object value = this.getRowDimensionValue(row, i);
			DataType childrentype = this.getRowDimensionType(i + 1);
			boolean reverseorder = this.getRowReverseOrder(i + 1);
			rowDimensionNode = rowDimensionNode.add(value, childrentype, reverseorder);
		}

		// With no column dimensions this stays the column root, so every measure is aggregated on
		// the root itself.
		IPivotNode colDimensionNode = this.getColDimensionsRoot();

		// column dimensions are nested both in the column tree and below each row leaf
		for (int i = 0; i < this.getColDimensionsMap().getCount(); i++)
		{
			Object value = this.getColDimensionValue(row, i);
			// For the last column level, i + 1 is out of range and the fallbacks give STRING1 and
			// false.
			DataType childrentype = this.getColDimensionType(i + 1);
			boolean reverseorder = this.getColReverseOrder(i + 1);
			colDimensionNode = colDimensionNode.add(value, childrentype, reverseorder);
			// Example: with row dimension Region and column dimension Year, a row ("East", 2020,
			// 5) gives row-tree path root, East, 2020 and column-tree path root, 2020.
			rowDimensionNode = rowDimensionNode.add(value, childrentype, reverseorder);
		}

		// Measure i goes to the row-tree node for the full row and column key path and to the
		// column-tree node for the column path alone.
		for (int i = 0; i < this.getMeasuresMap().getCount(); i++)
		{
			Object measureValue = this.getMeasureValue(row, i);
			rowDimensionNode.aggregate(i, measureValue);
			colDimensionNode.aggregate(i, measureValue);
		}

	}
	
	public IList__1<ColResult> getColResults()
	{
		return this.getColDimensionsRoot().getColResults();
	}
	
	/**
	 * cols is expected to come from getColResults; the row dimension count gives the depth of the
	 * row levels, beneath which column levels are nested in the row tree.
	 */
	public IList__1<RowResult> getRowResults(IList__1<ColResult> cols)
	{
		return this.getRowDimensionsRoot().getRowResults(cols, this.getRowDimensionsMap().getCount());
	}
	
	public IList__1<Object> getTotals()
	{
		return this.getRowDimensionsRoot().getTotals();
	}
	
	/**
	 * Picks the key type of the node's children from childrentype; DATE_TIME, DATE and TIME all
	 * map to Calendar keys, and any other DataType throws a RuntimeException.
	 */
	public static IPivotNode createNode(IList__1<Func__1<IAggregator>> aggregatorBuilders, Object key, IPivotNode parent, DataType childrentype, boolean reverseOrder)
	{
		IPivotNode __retVal;
		switch (childrentype)
		{
			case STRING1:
			{
				__retVal = new PivotNode__1<String>(new TypeInfo(String.class), aggregatorBuilders, key, parent, reverseOrder);
				break;
			}

			case BOOL:
			{
				__retVal = new PivotNode__1<Boolean>(new TypeInfo(Boolean.class, new TypeInfo[0]), aggregatorBuilders, key, parent, reverseOrder);
				break;
			}

			case NUMBER:
			{
				__retVal = new PivotNode__1<Number>(new TypeInfo(Number.class, new TypeInfo[0]), aggregatorBuilders, key, parent, reverseOrder);
				break;
			}

			case DATE_TIME:
			{
				__retVal = new PivotNode__1<Calendar>(new TypeInfo(Calendar.class, new TypeInfo[0]), aggregatorBuilders, key, parent, reverseOrder);
				break;
			}

			case DATE:
			{
				__retVal = new PivotNode__1<Calendar>(new TypeInfo(Calendar.class, new TypeInfo[0]), aggregatorBuilders, key, parent, reverseOrder);
				break;
			}

			case TIME:
			{
				__retVal = new PivotNode__1<Calendar>(new TypeInfo(Calendar.class, new TypeInfo[0]), aggregatorBuilders, key, parent, reverseOrder);
				break;
			}

			default:
			{
				throw new RuntimeException(StringHelper.format("Invalid data type for pivot: {0}", childrentype));
			}
		}

		return __retVal;
	}
	
	/**
	 * Linear scan by name; with duplicate column names the first match wins, and -1 means the
	 * source column was not found.
	 */
	private static int getColumnIndex(IList__1<IDataColumn> inputColumns, IPivotElement element)
	{
		int i = 0;

		for (i = 0; i < inputColumns.getCount(); i++)
		{
			if (StringHelper.areEqual(inputColumns.getItem(i).getColumnName(), element.getSourceColumn()))
				return i;
		}

		return -1;
	}
	
	/**
	 * A -1 index from an unmatched column, or a row shorter than the index, gives null instead of
	 * throwing.
	 */
	private static Object getColumnValue(IList__1<Object> row, int index)
	{
		return index >= 0 && index < EnumerableLinq.count(new TypeInfo(Object.class), row) ? row.getItem(index) : null;
	}
	
	private DataType getColumnType(int index)
	{
		// Out-of-range indexes, such as -1 for an unmatched column, default to STRING1.
		return index >= 0 && index < this.getColumnTypesMap().getCount() ? this.getColumnTypesMap().getItem(index) : DataType.STRING1;
	}
	
	private boolean getRowReverseOrder(int index)
	{
		// Past the last row dimension the order comes from the first column dimension, because
		// column levels continue below the row leaves in the row tree.
		return index >= 0 && index < this.getRowReversedMap().getCount() ? (boolean)this.getRowReversedMap().getItem(index) : this.getColReverseOrder(0);
	}
	
	private boolean getColReverseOrder(int index)
	{
		// Past the last column dimension, or with none, children are not reversed.
		return index >= 0 && index < this.getColReversedMap().getCount() ? (boolean)this.getColReversedMap().getItem(index) : false;
	}
	
	private DataType getRowDimensionType(int index)
	{
		// Like getRowReverseOrder, past the last row level the type of the first column dimension
		// is used.
		return index >= 0 && index < this.getRowDimensionsMap().getCount() ? this.getColumnType((int)this.getRowDimensionsMap().getItem(index)) : this.getColDimensionType(0);
	}
	
	private DataType getColDimensionType(int index)
	{
		return index >= 0 && index < this.getColDimensionsMap().getCount() ? this.getColumnType((int)this.getColDimensionsMap().getItem(index)) : DataType.STRING1;
	}
	
	/**
	 * The key is the raw column value, passed through the dimension's function when one is set;
	 * the result, not the raw value, decides which child node is used.
	 */
	private Object getRowDimensionValue(IList__1<Object> row, int dimensionIndex)
	{
		Object value = InMemoryPivotTable.getColumnValue(row, (int)this.getRowDimensionsMap().getItem(dimensionIndex));
		Func__2<Object, Object> aggregator = this.getRowAggregatorsMap().getItem(dimensionIndex);

		if (aggregator != null)
		{
			value = aggregator.invoke(value);
		}

		return value;
	}
	
	private Object getColDimensionValue(IList__1<Object> row, int dimensionIndex)
	{
		Object value = InMemoryPivotTable.getColumnValue(row, (int)this.getColDimensionsMap().getItem(dimensionIndex));
		Func__2<Object, Object> aggregator = this.getColAggregatorsMap().getItem(dimensionIndex);

		if (aggregator != null)
		{
			value = aggregator.invoke(value);
		}

		return value;
	}
	
	/**
	 * Measure values are passed to the aggregators unchanged, with no per-dimension function
	 * applied.
	 */
	private Object getMeasureValue(IList__1<Object> row, int measureIndex)
	{
		return InMemoryPivotTable.getColumnValue(row, (int)this.getMeasuresMap().getItem(measureIndex));
	}
	
	/**
	 * Each branch returns a factory that creates a new aggregator per call, so nodes never share
	 * aggregation state.
	 */
	private Func__1<IAggregator> aggregatorBuilder(IPivotMeasure measure)
	{
		Func__1<IAggregator> __retVal;
		switch (measure.getAggregationType())
		{
			case COUNT_ROWS:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new CountAggregator();
					}
				};
				break;
			}

			case COUNT_NON_EMPTY:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new CountNotNullAggregator();
					}
				};
				break;
			}

			case COUNT_DISTINCT:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new CountDistinctAggregator();
					}
				};
				break;
			}

			case MIN:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new MinAggregator();
					}
				};
				break;
			}

			case MAX:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new MaxAggregator();
					}
				};
				break;
			}

			case SUM:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new SumAggregator();
					}
				};
				break;
			}

			case AVG:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new AvgAggregator();
					}
				};
				break;
			}

			case VARIANCE:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new VarAggregator();
					}
				};
				break;
			}

			case ST_DEV:
			{
				__retVal = new Func__1<IAggregator>() {
					@Override
					public IAggregator invoke()
					{
						return new StDevAggregator();
					}
				};
				break;
			}

			default:
			{
				throw new UnsupportedOperationException(StringHelper.format("Unexpected aggregation type: {0}", measure.getAggregationType()));
			}
		}

		return __retVal;
	}
	/**
	 * Holder that gives the constructor's anonymous functions access to inputColumns.
	 */
	class ColumnsClosure
	{
		public IList__1<IDataColumn> inputColumns;
	}
}
