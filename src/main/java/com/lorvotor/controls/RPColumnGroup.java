/*
 * Groups columns that share one axis tuple, and files each column under a measure unique name.
 * addColumn takes the measure name from the last member of an input column's tuple.
 * getColumnInfoForMeasure looks an entry up by that name, and the two-argument overload also
 * builds and stores a column for a calculated measure that has no entry yet. belongs tests whether
 * another tuple matches this group's tuple member by member.
 */
package com.lorvotor.controls;

public class RPColumnGroup
{
	/**
	 * The columns list starts empty. Tuple and spec cannot be changed after construction because
	 * their setters are private.
	 */
	public RPColumnGroup(IList__1<AxisMember> tuple, XmlaSpec spec)
	{
		this.setTuple(tuple);
		this.setSpec(spec);
		this.setColumns(new List__1<RPColumnInfo>(new TypeInfo(RPColumnInfo.class)));
	}

	private IList__1<AxisMember> _tuple;
	private IList__1<AxisMember> setTuple(IList__1<AxisMember> value)
	{
		return _tuple = value;
	}
	public IList__1<AxisMember> getTuple()
	{
		return _tuple;
	}

	private XmlaSpec _spec;
	private XmlaSpec setSpec(XmlaSpec value)
	{
		return _spec = value;
	}
	public XmlaSpec getSpec()
	{
		return _spec;
	}

	private IList__1<RPColumnInfo> _columns;
	private IList__1<RPColumnInfo> setColumns(IList__1<RPColumnInfo> value)
	{
		return _columns = value;
	}
	public IList__1<RPColumnInfo> getColumns()
	{
		return _columns;
	}

	/**
	 * This is the only field with a public setter, and nothing in this class reads it; it is held
	 * for callers.
	 */
	private MultidimensionalEvaluationContext _evaluationContext;
	public MultidimensionalEvaluationContext setEvaluationContext(MultidimensionalEvaluationContext value)
	{
		return _evaluationContext = value;
	}
	public MultidimensionalEvaluationContext getEvaluationContext()
	{
		return _evaluationContext;
	}

	public boolean belongs(IList__1<AxisMember> groupTuple)
	{
		// True only when both tuples have the same length and every position has the same unique
		// name. For example, [Year].[2020],[Region].[West] against the same two members matches,
		// while a tuple of another length never does. The count check runs first, which keeps
		// getItem(i) in range.
		return groupTuple.getCount() == this.getTuple().getCount() && !EnumerableLinq.any(
			new TypeInfo(AxisMember.class),
			EnumerableLinq.where(
				new TypeInfo(AxisMember.class),
				groupTuple,
				new Func__3<AxisMember, Integer, Boolean>()
				{
					@Override
					public Boolean invoke(AxisMember x, Integer i)
					{
						return StringHelper.areNotEqual(x.getUniqueName(), getTuple().getItem(i).getUniqueName());
					}
				}));
	}

	public void addColumn(MultidimensionalColumn column, int inputColumnIndex)
	{
		RPColumnInfo info = new RPColumnInfo();
		// Expects a non-empty tuple; a column whose tuple ends in [Measures].[Sales] is filed
		// under that name.
		info.setMeasureUniqueName(EnumerableLinq.last(new TypeInfo(AxisMember.class), column.getTuple()).getUniqueName());
		info.setInputColumnIndex(inputColumnIndex);
		info.setColumn(column);
		this.getColumns().add(info);
	}

	/**
	 * Returns the first entry with a matching name, so a later entry with the same name is never
	 * returned here.
	 */
	public RPColumnInfo getColumnInfoForMeasure(final XmlaMeasure measure, IDictionary__2<String, IExpressionInfo> measureExpressionsInfo)
	{
		RPColumnInfo columnInfo = EnumerableLinq.firstOrDefault(
			new TypeInfo(RPColumnInfo.class),
			this.getColumns(),
			new Func__2<RPColumnInfo, Boolean>()
			{
				@Override
				public Boolean invoke(RPColumnInfo c)
				{
					return StringHelper.areEqual(c.getMeasureUniqueName(), measure.getUniqueName());
				}
			});

		// A non-calculated measure with no entry yields null; only calculated measures get a
		// column built for them.
		if (columnInfo == null && measure.getIsCalculated())
		{
			columnInfo = new RPColumnInfo();
			columnInfo.setMeasureUniqueName(measure.getUniqueName());
			// -1 marks a column that has no input data column behind it.
			columnInfo.setInputColumnIndex(-1);

			List__1<AxisMember> measureTuple = new List__1<AxisMember>(new TypeInfo(AxisMember.class));
			AxisMember measureMember = new AxisMember();
			measureMember.setCaption(measure.getCaption());
			measureMember.setUniqueName(measure.getUniqueName());
			measureTuple.add(measureMember);

			// The new column's tuple is the group tuple followed by a member for the measure, so
			// group tuple [A],[B] gives [A],[B],[Measure]. Its data type comes from
			// measureExpressionsInfo, or is DataType.ANY when the measure has no entry there.
			columnInfo.setColumn(
				new MultidimensionalColumn(
					EnumerableLinq.toList(
						new TypeInfo(AxisMember.class),
						EnumerableLinq.concat(new TypeInfo(AxisMember.class), this.getTuple(), measureTuple)),

					(measureExpressionsInfo.containsKey(measure.getUniqueName()) ? measureExpressionsInfo.getItem(measure.getUniqueName()).getDataType() : DataType.ANY)));

			// Stored so that later calls, including the one-argument overload, find this column
			// instead of building another.
			this.getColumns().add(columnInfo);
		}

		return columnInfo;
	}

	/**
	 * Pure lookup that never creates anything; returns null when no column carries this measure
	 * name.
	 */
	public RPColumnInfo getColumnInfoForMeasure(final XmlaMeasure measure)
	{
		return EnumerableLinq.firstOrDefault(
			new TypeInfo(RPColumnInfo.class),
			this.getColumns(),
			new Func__2<RPColumnInfo, Boolean>()
			{
				@Override
				public Boolean invoke(RPColumnInfo c)
				{
					return StringHelper.areEqual(c.getMeasureUniqueName(), measure.getUniqueName());
				}
			});
	}
}
