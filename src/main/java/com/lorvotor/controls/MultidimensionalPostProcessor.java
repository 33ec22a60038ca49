/*
 * Reshapes a multidimensional query result for a dashboard widget in up to three stages, each run
 * only when needed, and each replacing the table the next stage reads. The first stage runs when
 * calculated measures exist: it evaluates them per column group and row, and fills aggregated ones
 * in a second pass after all rows are built. The second stage runs when hidden measures exist and
 * drops their columns. The third stage runs when exactly one measure is visible and strips the
 * measure caption from column names. Services come lazily from the resolver given to the
 * constructor, and number and date formatting is composed from small pattern-building helpers.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Holds only the resolver and three service references cached on first use, so one instance can
 * process several results.
 */
public class MultidimensionalPostProcessor {
	public MultidimensionalPostProcessor(IServiceResolver serviceResolver) {
		this.setServiceResolver(serviceResolver);
	}
	private IServiceResolver setServiceResolver(IServiceResolver value) {
		this._serviceResolver = value;
		return value;
	}
	private IServiceResolver _serviceResolver;
	private IServiceResolver getServiceResolver() {
		return this._serviceResolver;
	}
	private IDateTimeService internalDateTimeService;
	/**
	 * Asks the resolver only on the first call and caches the result; if the resolver returns
	 * null, the next call asks again.
	 */
	private IDateTimeService getDateTimeService() {
		return (this.internalDateTimeService != null) ? this.internalDateTimeService : (this.internalDateTimeService = (IDateTimeService)this.getServiceResolver().resolve(new TypeInfo(IDateTimeService.class)));
	}
	private IExpressionAnalyzer internalExpressionParser;
	private IExpressionAnalyzer getExpressionParser() {
		return (this.internalExpressionParser != null) ? this.internalExpressionParser : (this.internalExpressionParser = (IExpressionAnalyzer)this.getServiceResolver().resolve(new TypeInfo(IExpressionAnalyzer.class)));
	}
	private IExpressionEvaluator internalExpressionEvaluator;
	private IExpressionEvaluator getExpressionEvaluator() {
		return (this.internalExpressionEvaluator != null) ? this.internalExpressionEvaluator : (this.internalExpressionEvaluator = (IExpressionEvaluator)this.getServiceResolver().resolve(new TypeInfo(IExpressionEvaluator.class)));
	}
	/**
	 * Holds mutable locals that the anonymous callbacks below must read.
	 * computedMeasureExpressions stays null unless calculated measures exist, and the
	 * hidden-measure stage uses that null as its signal that the calculated stage did not run.
	 */
	class PostProcessState
	{
		public Dictionary__2<String,IExpressionInfo> computedMeasureExpressions;
		public List__1<XmlaMeasure> standardMeasures;
	}

	/**
	 * Returns the input table itself when the spec has no calculated and no hidden measures. It
	 * also rewrites the input's column tuples and names in place through normalizeColumnTuple and,
	 * when one measure is visible, denormalizeColumnTuple. It assumes the first
	 * rowDimensions.getCount() metadata columns and row cells belong to the row axis.
	 */
	public ITabularData postProccess(final ITabularData multidiemnsionalProviderResult, XmlaDashboardItem widget)
	{
		MultidimensionalPostProcessor.PostProcessState state = new MultidimensionalPostProcessor.PostProcessState();
		ITabularData result = multidiemnsionalProviderResult;
		// Captured once from the original input; the row-dimension names later read from it stay
		// valid because each stage copies those leading columns unchanged.
		final IList__1<IDataColumn> columns = result.getMetadata();
		final List__1<XmlaDimensionElement> rowDimensions = EnumerableLinq.toList(new TypeInfo(XmlaDimensionElement.class), widget.getXmlaSpec().getRows());
		final List__1<XmlaMeasure> measures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), widget.getXmlaSpec().getMeasures());
		// standardMeasures must be filled before colsToGroup is built, because the normalize
		// callback reads it through state.
		state.standardMeasures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), EnumerableLinq.where(new TypeInfo(XmlaMeasure.class), widget.getXmlaSpec().getMeasures(), new Func__2<XmlaMeasure,Boolean>() {
			public Boolean invoke(XmlaMeasure m)
			{
				return !m.getIsCalculated();
			}
		}));
		List__1<XmlaMeasure> computedMeasures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), EnumerableLinq.where(new TypeInfo(XmlaMeasure.class), widget.getXmlaSpec().getMeasures(), new Func__2<XmlaMeasure,Boolean>() {
			public Boolean invoke(XmlaMeasure m)
			{
				return m.getIsCalculated();
			}
		}));
		final List__1<XmlaMeasure> hiddenMeasures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), EnumerableLinq.where(new TypeInfo(XmlaMeasure.class), widget.getXmlaSpec().getMeasures(), new Func__2<XmlaMeasure,Boolean>() {
			public Boolean invoke(XmlaMeasure m)
			{
				return m.getIsHidden();
			}
		}));
		final List__1<XmlaMeasure> visibleMeasures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), EnumerableLinq.where(new TypeInfo(XmlaMeasure.class), widget.getXmlaSpec().getMeasures(), new Func__2<XmlaMeasure,Boolean>() {
			public Boolean invoke(XmlaMeasure m)
			{
				return !m.getIsHidden();
			}
		}));
		// Each multidimensional column gets the first standard measure appended to its tuple when
		// the tuple does not already end with one. This way every column can be grouped by its
		// non-measure members plus a measure.
		final List__1<MultidimensionalColumn> colsToGroup = EnumerableLinq.toList(new TypeInfo(MultidimensionalColumn.class), EnumerableLinq.select(new TypeInfo(MultidimensionalColumn.class),new TypeInfo(MultidimensionalColumn.class), EnumerableLinq.ofType(new TypeInfo(MultidimensionalColumn.class), result.getMetadata()), new Func__2<MultidimensionalColumn,MultidimensionalColumn>() {
			public MultidimensionalColumn invoke(MultidimensionalColumn c)
			{
				return MultidimensionalPostProcessor.normalizeColumnTuple(c, state.standardMeasures);
			}
		}));
		final MultidimensionalColumnsGroups columnGroups = new MultidimensionalColumnsGroups(widget.getXmlaSpec(), colsToGroup);
		// Stage one runs only when at least one measure is calculated.
		if (EnumerableLinq.any(new TypeInfo(XmlaMeasure.class), computedMeasures))
		{
			state.computedMeasureExpressions = new Dictionary__2<String,IExpressionInfo>(new TypeInfo(String.class),new TypeInfo(IExpressionInfo.class));
			Dictionary__2<String,Func__3<Object,DataType,String>> computedMeasureFormatters = new Dictionary__2<String,Func__3<Object,DataType,String>>(new TypeInfo(String.class),new TypeInfo(Func__3.class,new TypeInfo[0]));
			// This context serves only for parsing; each group gets its own evaluation context
			// below, so values set for one group do not leak into another.
			MultidimensionalEvaluationContext parsingContext = new MultidimensionalEvaluationContext(widget.getXmlaSpec(), this.getExpressionEvaluator());
			IEnumerator__1<XmlaMeasure> computedMeasureEnumerator = computedMeasures.getEnumerator();
			while (computedMeasureEnumerator.moveNext())
			{
				XmlaMeasure m = computedMeasureEnumerator.getCurrent();
				// Every calculated measure is parsed and gets a formatter keyed by unique name, so
				// the later getItem lookups for calculated measures always find an entry.
				state.computedMeasureExpressions.setItem(m.getUniqueName(), this.getExpressionParser().parse(m.getExpression(), parsingContext));
				computedMeasureFormatters.setItem(m.getUniqueName(), MultidimensionalPostProcessor.buildFormater(m.getFormat()));
			}
			// Output columns are the row-axis columns followed, group by group, by one column per
			// measure (including calculated and hidden ones) that the group resolves. Output
			// indices from RPColumnInfo refer to this order.
			List__1<IDataColumn> outputColumns = EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.take(new TypeInfo(IDataColumn.class), result.getMetadata(), rowDimensions.getCount()));
			IEnumerator__1<RPColumnGroup> groupEnumerator = columnGroups.getGroups().getEnumerator();
			while (groupEnumerator.moveNext())
			{
				RPColumnGroup g = groupEnumerator.getCurrent();
				g.setEvaluationContext(new MultidimensionalEvaluationContext(widget.getXmlaSpec(), this.getExpressionEvaluator()));
				IEnumerator__1<XmlaMeasure> measureEnumerator = measures.getEnumerator();
				while (measureEnumerator.moveNext())
				{
					XmlaMeasure m1 = measureEnumerator.getCurrent();
					// Null means the group has no column for this measure, so no column is added;
					// the row loop skips the same measure through the matching null check.
					RPColumnInfo ci = columnGroups.getOrCreateColumnInfoForMeasure(g, m1, state.computedMeasureExpressions);
					if (ci != null) outputColumns.add(ci.getColumn());
				}
			}
			List__1<IEnumerable__1<IDataCell>> outputData = new List__1<IEnumerable__1<IDataCell>>(new TypeInfo(IEnumerable__1.class,new TypeInfo[0]));
			IEnumerator__1<IDataRow> dataRowEnumerator = result.getData().getEnumerator();
			while (dataRowEnumerator.moveNext())
			{
				IDataRow inputRow = dataRowEnumerator.getCurrent();
				// Each output row starts with the row-axis cells of the input row, in the same
				// order as the leading output columns.
				List__1<IDataCell> outputRow = EnumerableLinq.toList(new TypeInfo(IDataCell.class), EnumerableLinq.take(new TypeInfo(IDataCell.class), inputRow, EnumerableLinq.count(new TypeInfo(XmlaDimensionElement.class), rowDimensions)));
				IEnumerator__1<RPColumnGroup> groupEnumerator2 = columnGroups.getGroups().getEnumerator();
				while (groupEnumerator2.moveNext())
				{
					RPColumnGroup g1 = groupEnumerator2.getCurrent();
					// The row-axis values enter the group context under their column names, so
					// expressions can refer to the current row's members.
					for (int i = 0; i < rowDimensions.getCount(); i++)
					{
						g1.getEvaluationContext().setContext(columns.getItem(i).getColumnName(), outputRow.inner[i].getBoxedValue());
					}
					IEnumerator__1<XmlaMeasure> measureEnumerator2 = measures.getEnumerator();
					while (measureEnumerator2.moveNext())
					{
						XmlaMeasure m2 = measureEnumerator2.getCurrent();
						RPColumnInfo ci1 = g1.getColumnInfoForMeasure(m2);
						if (ci1 != null)
						{
							// Cells are appended in measure order inside each group, matching the
							// column order built above. Earlier measures set their caption in the
							// context before later ones are evaluated, so the order of measures in
							// the spec matters.
							if (m2.getIsCalculated())
							{
								// Aggregated measures get a placeholder cell now and are evaluated in a second pass
								if (EnumerableLinq.any(new TypeInfo(IExp.class), state.computedMeasureExpressions.getItem(m2.getUniqueName()).getAggregations()))
								{
									// The placeholder is created with a null value, so it is
									// marked empty and, for numeric types, formatted as an empty
									// string until the second pass overwrites it.
									outputRow.add(this.createCell(null, state.computedMeasureExpressions.getItem(m2.getUniqueName()).getDataType(), computedMeasureFormatters.getItem(m2.getUniqueName())));
									// Only rows whose axis cells all have indentation zero feed
									// the aggregation. A row containing an axis cell at
									// indentation 1 still gets a placeholder but contributes
									// nothing to aggregate.
									if (EnumerableLinq.all(new TypeInfo(TabularDataAxisCell.class), EnumerableLinq.ofType(new TypeInfo(TabularDataAxisCell.class), outputRow), new Func__2<TabularDataAxisCell,Boolean>() {
										public Boolean invoke(TabularDataAxisCell c)
										{
											return c.getIndentation() == 0;
										}
									}))
									{
										this.getExpressionEvaluator().aggregate(state.computedMeasureExpressions.getItem(m2.getUniqueName()), g1.getEvaluationContext());
									}
								}
								else
								{
									// Non-aggregated expressions are evaluated right away against
									// the context built so far for this group and row.
									Object v = this.getExpressionEvaluator().evaluate(state.computedMeasureExpressions.getItem(m2.getUniqueName()).getExpression(), g1.getEvaluationContext());
									outputRow.add(this.createCell(v, state.computedMeasureExpressions.getItem(m2.getUniqueName()).getDataType(), computedMeasureFormatters.getItem(m2.getUniqueName())));
									g1.getEvaluationContext().setContext(m2.getCaption(), v);
								}
							}
							else
							{
								// Non-calculated measures reuse the input cell object unchanged,
								// taken from the input column index, not the output one.
								outputRow.add(inputRow.getItem(ci1.getInputColumnIndex()));
								g1.getEvaluationContext().setContext(m2.getCaption(), inputRow.getItem(ci1.getInputColumnIndex()).getBoxedValue());
							}
						}
					}
				}
				outputData.add(outputRow);
			}
			// The second pass is needed only if some parsed expression has aggregations, because
			// only those left placeholders.
			if (EnumerableLinq.any(new TypeInfo(IExpressionInfo.class), state.computedMeasureExpressions.getValues(), new Func__2<IExpressionInfo,Boolean>() {
				public Boolean invoke(IExpressionInfo e)
				{
					return EnumerableLinq.any(new TypeInfo(IExp.class), e.getAggregations());
				}
			}))
			{
				// Aggregated measures are the calculated ones whose expression has aggregations,
				// so the containsKey check always holds for them.
				final List__1<XmlaMeasure> agregatedMeasures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), EnumerableLinq.where(new TypeInfo(XmlaMeasure.class), computedMeasures, new Func__2<XmlaMeasure,Boolean>() {
					public Boolean invoke(XmlaMeasure m)
					{
						return state.computedMeasureExpressions.containsKey(m.getUniqueName()) && EnumerableLinq.any(new TypeInfo(IExp.class), state.computedMeasureExpressions.getItem(m.getUniqueName()).getAggregations());
					}
				}));
				// Resolved measures hold the values already known after the first pass: every
				// non-calculated measure plus calculated ones without aggregations. Their values
				// are reloaded into the context before the aggregated measures are evaluated.
				final List__1<XmlaMeasure> resolvedMeasures = EnumerableLinq.toList(new TypeInfo(XmlaMeasure.class), EnumerableLinq.where(new TypeInfo(XmlaMeasure.class), measures, new Func__2<XmlaMeasure,Boolean>() {
					public Boolean invoke(XmlaMeasure m)
					{
						return !m.getIsCalculated() || !EnumerableLinq.any(new TypeInfo(IExp.class), state.computedMeasureExpressions.getItem(m.getUniqueName()).getAggregations());
					}
				}));
				IEnumerator__1<IEnumerable__1<IDataCell>> outputDataEnumerator = outputData.getEnumerator();
				while (outputDataEnumerator.moveNext())
				{
					IEnumerable__1<IDataCell> row = outputDataEnumerator.getCurrent();
					// The second pass writes into existing cells by index, so each row must be
					// viewable as a list. Rows built above are List__1 instances.
					IList__1<IDataCell> cells = (IList__1)Caster.genericDynamicCast(row, new TypeInfo(IList__1.class, new TypeInfo[]{new TypeInfo(IDataCell.class)}));
					if (cells == null)
					{
						throw new ExtendedIllegalArgumentException();
					}
					IEnumerator__1<RPColumnGroup> groupEnumerator3 = columnGroups.getGroups().getEnumerator();
					while (groupEnumerator3.moveNext())
					{
						RPColumnGroup g2 = groupEnumerator3.getCurrent();
						for (int i1 = 0; i1 < rowDimensions.getCount(); i1++)
						{
							// Context values are reset from this row's own cells, because the
							// group context still holds whatever the last row of the first pass
							// left in it.
							g2.getEvaluationContext().setContext(columns.getItem(i1).getColumnName(), cells.getItem(i1).getBoxedValue());
						}
						IEnumerator__1<XmlaMeasure> resolvedEnumerator = resolvedMeasures.getEnumerator();
						while (resolvedEnumerator.moveNext())
						{
							XmlaMeasure m3 = resolvedEnumerator.getCurrent();
							RPColumnInfo ci2 = g2.getColumnInfoForMeasure(m3);
							if (ci2 != null)
							{
								// Values come from the output column index, because cells now
								// follows the output layout, not the input one.
								g2.getEvaluationContext().setContext(m3.getCaption(), cells.getItem(ci2.getOutputColumnIndex()).getBoxedValue());
							}
						}
						IEnumerator__1<XmlaMeasure> aggregatedEnumerator = agregatedMeasures.getEnumerator();
						while (aggregatedEnumerator.moveNext())
						{
							XmlaMeasure m4 = aggregatedEnumerator.getCurrent();
							RPColumnInfo ci3 = g2.getColumnInfoForMeasure(m4);
							if (ci3 != null)
							{
								Func__3<Object,DataType,String> formater = computedMeasureFormatters.getItem(m4.getUniqueName());
								// Evaluation happens after aggregate has been called for every
								// qualifying row, so the expression sees the accumulated totals.
								// The value is set into the context under the caption, so later
								// aggregated measures in the list can use it.
								Object v1 = this.getExpressionEvaluator().evaluate(state.computedMeasureExpressions.getItem(m4.getUniqueName()).getExpression(), g2.getEvaluationContext());
								String f = formater.invoke(v1, state.computedMeasureExpressions.getItem(m4.getUniqueName()).getDataType());
								// The placeholder cell is updated in place with both the raw value
								// and its formatted text.
								cells.getItem(ci3.getOutputColumnIndex()).setBoxedValue(v1, f);
								g2.getEvaluationContext().setContext(m4.getCaption(), v1);
							}
						}
						// Called once per group for each row, after that row's aggregated measures
						// are written.
						g2.getEvaluationContext().setPrevious();
					}
				}
			}
			// Later stages read this table, whose cells follow the output layout.
			result = new TabularData(outputData, outputColumns);
		}
		if (EnumerableLinq.any(new TypeInfo(XmlaMeasure.class), hiddenMeasures))
		{
			// The rebuilt table keeps the row-axis columns and, per group, only the columns of
			// visible measures, in the same group-then-measure order.
			List__1<IDataColumn> outputColumns1 = EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.take(new TypeInfo(IDataColumn.class), result.getMetadata(), rowDimensions.getCount()));
			IEnumerator__1<RPColumnGroup> groupEnumerator4 = columnGroups.getGroups().getEnumerator();
			while (groupEnumerator4.moveNext())
			{
				RPColumnGroup g3 = groupEnumerator4.getCurrent();
				IEnumerator__1<XmlaMeasure> visibleEnumerator = visibleMeasures.getEnumerator();
				while (visibleEnumerator.moveNext())
				{
					XmlaMeasure m5 = visibleEnumerator.getCurrent();
					RPColumnInfo ci4 = g3.getColumnInfoForMeasure(m5);
					if (ci4 != null) outputColumns1.add(ci4.getColumn());
				}
			}
			List__1<IEnumerable__1<IDataCell>> outputData1 = new List__1<IEnumerable__1<IDataCell>>(new TypeInfo(IEnumerable__1.class,new TypeInfo[0]));
			IEnumerator__1<IDataRow> dataRowEnumerator2 = result.getData().getEnumerator();
			while (dataRowEnumerator2.moveNext())
			{
				IDataRow inputRow1 = dataRowEnumerator2.getCurrent();
				List__1<IDataCell> outputRow1 = EnumerableLinq.toList(new TypeInfo(IDataCell.class), EnumerableLinq.take(new TypeInfo(IDataCell.class), inputRow1, rowDimensions.getCount()));
				IEnumerator__1<RPColumnGroup> groupEnumerator5 = columnGroups.getGroups().getEnumerator();
				while (groupEnumerator5.moveNext())
				{
					RPColumnGroup g4 = groupEnumerator5.getCurrent();
					IEnumerator__1<XmlaMeasure> visibleEnumerator2 = visibleMeasures.getEnumerator();
					while (visibleEnumerator2.moveNext())
					{
						XmlaMeasure m6 = visibleEnumerator2.getCurrent();
						RPColumnInfo ci5 = g4.getColumnInfoForMeasure(m6);
						if (ci5 != null)
						{
							// When stage one ran, the rows follow the output layout, so the output
							// index is used; otherwise the rows are still the input rows and need
							// the input index. For example, a visible measure after one hidden
							// measure in a group sits one column later in the output layout than
							// its position among visible measures.
							outputRow1.add(inputRow1.getItem((state.computedMeasureExpressions != null) ? ci5.getOutputColumnIndex() : ci5.getInputColumnIndex()));
						}
					}
				}
				outputData1.add(outputRow1);
			}
			result = new TabularData(outputData1, outputColumns1);
		}
		// With a single visible measure, its caption would repeat in every column name, so it is
		// hidden from the names. Column objects are changed in place.
		if (EnumerableLinq.count(new TypeInfo(XmlaMeasure.class), visibleMeasures) == (1))
		{
			IEnumerator__1<MultidimensionalColumn> columnEnumerator = EnumerableLinq.<MultidimensionalColumn>ofType(new TypeInfo(MultidimensionalColumn.class), result.getMetadata()).getEnumerator();
			while (columnEnumerator.moveNext())
			{
				MultidimensionalColumn c = columnEnumerator.getCurrent();
				MultidimensionalPostProcessor.denormalizeColumnTuple(c, measures);
			}
		}
		return result;
	}
	/**
	 * Lets the anonymous callbacks read and write lastTupleItem and measure.
	 */
	static class NormalizeColumnTupleState
	{
		public AxisMember lastTupleItem;
		public XmlaMeasure measure;
	}

	// Appends the first non-calculated measure to the column tuple when the tuple does not end with a measure
	private static MultidimensionalColumn normalizeColumnTuple(MultidimensionalColumn column, IList__1<XmlaMeasure> measures)
	{
		MultidimensionalPostProcessor.NormalizeColumnTupleState state = new MultidimensionalPostProcessor.NormalizeColumnTupleState();
		// The tuple's last member, or null for an empty tuple, in which case the measure is
		// appended without comparing names.
		state.lastTupleItem = EnumerableLinq.lastOrDefault(new TypeInfo(AxisMember.class), column.getTuple());
		// A tuple counts as already ending in a measure only when its last member's unique name
		// equals one of the given measures' unique names. Calculated measures are not in the list
		// passed from postProccess, so they never match.
		if (state.lastTupleItem == null || EnumerableLinq.all(new TypeInfo(XmlaMeasure.class), measures, new Func__2<XmlaMeasure,Boolean>() {
			public Boolean invoke(XmlaMeasure m)
			{
				return StringHelper.areNotEqual(m.getUniqueName(), state.lastTupleItem.getUniqueName());
			}
		}))
		{
			// The measure list from postProccess holds only non-calculated measures, so this picks
			// its first entry.
			state.measure = EnumerableLinq.first(new TypeInfo(XmlaMeasure.class), measures, new Func__2<XmlaMeasure,Boolean>() {
				public Boolean invoke(XmlaMeasure m)
				{
					return !m.getIsCalculated();
				}
			});
			column.getTuple().add(new Object(){
				public AxisMember invoke() {
					AxisMember ret = new AxisMember();
					ret.setCaption(state.measure.getCaption());
					ret.setUniqueName(state.measure.getUniqueName());
					return ret;
				}
			}.invoke());
			// The column name tuple is rebuilt from every member's caption, and the column name
			// joins them with newlines. For example, tuple [2020, Sales] gives the name
			// "2020\nSales".
			column.setColumnNameTuple(EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(AxisMember.class),new TypeInfo(String.class), column.getTuple(), new Func__2<AxisMember,String>() {
				public String invoke(AxisMember m)
				{
					return m.getCaption();
				}
			})));
			column.setColumnName(TypeHelperString.join(new TypeInfo(String.class), "\n", column.getColumnNameTuple()));
		}
		return column;
	}

	// Hides the trailing measure member from the column name when only one measure is visible
	private static void denormalizeColumnTuple(MultidimensionalColumn column, final IList__1<XmlaMeasure> measures)
	{
		// Columns with empty tuples are left untouched.
		final AxisMember lastTupleItem = EnumerableLinq.lastOrDefault(new TypeInfo(AxisMember.class), column.getTuple());
		if (lastTupleItem != null)
		{
			// The last member stays visible when more than one measure is non-hidden, or when it
			// is the tuple's only member, so no column name ends up empty. For example, with one
			// visible measure, tuple [2020, Sales] gets the name "2020", while tuple [Sales] keeps
			// "Sales".
			lastTupleItem.setVisible(EnumerableLinq.count(new TypeInfo(XmlaMeasure.class), measures, new Func__2<XmlaMeasure,Boolean>() {
				public Boolean invoke(XmlaMeasure m)
				{
					return !m.getIsHidden();
				}
			}) > (1) || column.getTuple().getCount() == (1));
			column.setColumnNameTuple(EnumerableLinq.toList(new TypeInfo(String.class), EnumerableLinq.select(new TypeInfo(AxisMember.class),new TypeInfo(String.class), EnumerableLinq.where(new TypeInfo(AxisMember.class), column.getTuple(), new Func__2<AxisMember,Boolean>() {
				public Boolean invoke(AxisMember n)
				{
					return n.getVisible();
				}
			}), new Func__2<AxisMember,String>() {
				public String invoke(AxisMember m)
				{
					return m.getCaption();
				}
			})));
			column.setColumnName(TypeHelperString.join(new TypeInfo(String.class), "\n", column.getColumnNameTuple()));
		}
	}
	/**
	 * Holds the spec so the returned closures can read it each time they run.
	 */
	static class BuildFormatterState
	{
		public FormattingSpec spec;
	}

	/**
	 * Returns a closure that takes a value and its data type and produces display text. The spec
	 * is read again on every call, so the closures follow any later change to the same spec
	 * object. A null spec or format type NONE gives type-driven default formatting; an unknown
	 * format type throws at build time, not at format time.
	 */
	private static Func__3<Object,DataType,String> buildFormater(FormattingSpec spec)
	{
		MultidimensionalPostProcessor.BuildFormatterState state = new MultidimensionalPostProcessor.BuildFormatterState();
		state.spec = spec;
		if (state.spec == null)
		{
			return new Func__3<Object,DataType,String>() {
				public String invoke(Object v, DataType t)
				{
					return MultidimensionalPostProcessor.defaultFormat(v, t);
				}
			};
		}
		else
		{
			switch (state.spec.getFormatType())
			{
				case NONE:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							return MultidimensionalPostProcessor.defaultFormat(v, t);
						}
					};
				case NUMBER:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							return MultidimensionalPostProcessor.formatNumber(v, state.spec.getDecimalDigits(), state.spec.getShowGroupingSeparator(), state.spec.getNegativeFormat() == NegativeFormatType.PARENTHESIS, state.spec.getApplyMkFormat());
						}
					};
				case CURRENCY:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							return MultidimensionalPostProcessor.formatCurrency(v, state.spec.getDecimalDigits(), state.spec.getShowGroupingSeparator(), state.spec.getNegativeFormat() == NegativeFormatType.PARENTHESIS, state.spec.getApplyMkFormat(), state.spec.getCurrencySymbol());
						}
					};
				case PERCENT:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							return MultidimensionalPostProcessor.formatPercent(v, state.spec.getDecimalDigits(), state.spec.getShowGroupingSeparator(), state.spec.getNegativeFormat() == NegativeFormatType.PARENTHESIS, state.spec.getApplyMkFormat());
						}
					};
				case DATE_TIME:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							// Date-based formats pass only the spec's date pattern; the data type
							// argument is ignored here.
							return MultidimensionalPostProcessor.formatDateTime(v, state.spec.getDateFormat());
						}
					};
				case DATE:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							return MultidimensionalPostProcessor.formatDate(v, state.spec.getDateFormat());
						}
					};
				case TIME:
					return new Func__3<Object,DataType,String>() {
						public String invoke(Object v, DataType t)
						{
							return MultidimensionalPostProcessor.formatTime(v, state.spec.getDateFormat());
						}
					};
				default:
					throw new UnsupportedOperationException(StringHelper.format("Unsupported format type: {0}", state.spec.getFormatType()));
			}
		}
	}

	/**
	 * Defaults per data type: numbers get two decimals with no grouping, parentheses or K/M
	 * scaling; the date types get fixed patterns; any other type is converted with toString.
	 */
	private static String defaultFormat(Object value, DataType type)
	{
		switch (type)
		{
			case NUMBER:
				return MultidimensionalPostProcessor.formatNumber(value, 2, false, false, false);
			case DATE_TIME:
				return MultidimensionalPostProcessor.formatDateTime(value, "dd-MMM-yyyy HH':'mm");
			case DATE:
				return MultidimensionalPostProcessor.formatDate(value, "dd-MMM-yyyy");
			case TIME:
				return MultidimensionalPostProcessor.formatTime(value, "HH':'mm");
			default:
				return TypeHelperObject.toString(value);
		}
	}

	/**
	 * Builds a pattern in layers: decimals, then grouping, then K/M suffix, then negative section.
	 * For example, with 2 digits, grouping, useMk and value 2,500,000, the pattern becomes
	 * "#,##0.00'M'" and the value formatted is 2.5. A null value, or one that converts to null,
	 * gives an empty string.
	 */
	private static String formatNumber(Object value, int decimalDigits, boolean showThousandsSeparator, boolean useParenthesisForNegativeNumbers, boolean useMk)
	{
		Number dValue = (value == null) ? null : TypeHelperObject.toDouble(value);
		return NullUtil.nullableEquals(dValue, null) ? "" : (TypeHelperNumber.toString(MultidimensionalPostProcessor.mkValue(dValue.doubleValue(), useMk), MultidimensionalPostProcessor.negativeFormat(MultidimensionalPostProcessor.mkFormat(MultidimensionalPostProcessor.thousandsFormat(MultidimensionalPostProcessor.decimalsFormat(decimalDigits), showThousandsSeparator), dValue.doubleValue(), useMk), useParenthesisForNegativeNumbers)));
	}

	private static String formatCurrency(Object value, int decimalDigits, boolean showThousandsSeparator, boolean useParenthesisForNegativeNumbers, boolean useMk, String currencySymbol)
	{
		Number dValue = (value == null) ? null : TypeHelperObject.toDouble(value);
		// The currency symbol is wrapped in single quotes and put before the numeric pattern, so
		// it is taken as literal text. Symbol $ gives "'$'#,##0.00".
		return NullUtil.nullableEquals(dValue, null) ? "" : (TypeHelperNumber.toString(MultidimensionalPostProcessor.mkValue(dValue.doubleValue(), useMk), MultidimensionalPostProcessor.negativeFormat(StringHelper.add(StringHelper.add(StringHelper.add("'", currencySymbol), "'"), MultidimensionalPostProcessor.mkFormat(MultidimensionalPostProcessor.thousandsFormat(MultidimensionalPostProcessor.decimalsFormat(decimalDigits), showThousandsSeparator), dValue.doubleValue(), useMk)), useParenthesisForNegativeNumbers)));
	}

	private static String formatPercent(Object value, int decimalDigits, boolean showThousandsSeparator, boolean useParenthesisForNegativeNumbers, boolean useMk)
	{
		Number dValue = (value == null) ? null : TypeHelperObject.toDouble(value);
		// The percent sign is appended after any K/M suffix and before the negative section is
		// added.
		return NullUtil.nullableEquals(dValue, null) ? "" : (TypeHelperNumber.toString(MultidimensionalPostProcessor.mkValue(dValue.doubleValue(), useMk), MultidimensionalPostProcessor.negativeFormat(StringHelper.add(MultidimensionalPostProcessor.mkFormat(MultidimensionalPostProcessor.thousandsFormat(MultidimensionalPostProcessor.decimalsFormat(decimalDigits), showThousandsSeparator), dValue.doubleValue(), useMk), "%"), useParenthesisForNegativeNumbers)));
	}

	private static String negativeFormat(String fmt, boolean useParenthesisForNegativeNumbers)
	{
		// With parentheses, the pattern is repeated as a second section wrapped in parentheses.
		// For example, "0.00" becomes "0.00;(0.00)".
		return useParenthesisForNegativeNumbers ? StringHelper.format("{0};({0})", fmt) : fmt;
	}

	private static String thousandsFormat(String fmt, boolean showThousandsSeparator)
	{
		// Grouping is added by prefixing "#,##" to the decimals pattern, giving "#,##0.00" for two
		// digits.
		return showThousandsSeparator ? StringHelper.add("#,##", fmt) : fmt;
	}

	private static String decimalsFormat(int decimals)
	{
		// Zero or negative digit counts give "0"; 3 gives "0.000".
		return (decimals > 0) ? StringHelper.add("0.", TypeHelperString.replicate("0", decimals)) : "0";
	}

	/**
	 * The thresholds must match mkValue's, since the suffix chosen here has to agree with the
	 * division applied there. Both receive the original, unscaled value.
	 */
	private static String mkFormat(String fmt, double value, boolean useMk)
	{
		if (useMk && Math.abs(value) >= (1000000))
		{
			fmt = StringHelper.format("{0}'M'", fmt);
		}
		else if (useMk && Math.abs(value) >= (1000))
		{
			fmt = StringHelper.format("{0}'K'", fmt);
		}
		return fmt;
	}

	/**
	 * Scales by the same bands as mkFormat, checked on the absolute value: -1,500 becomes -1.5
	 * with a K suffix, and 999 stays unchanged.
	 */
	private static double mkValue(double value, boolean useMk)
	{
		if (useMk && Math.abs(value) >= (1000000))
		{
			value = value / (1000000);
		}
		else if (useMk && Math.abs(value) >= (1000))
		{
			value = value / (1000);
		}
		return value;
	}

	/**
	 * A non-null value must be a Calendar; null gives an empty string.
	 */
	private static String formatDateTime(Object value, String fmt)
	{
		return value != null ? (TypeHelperDateTime.toString(((Calendar)value), fmt)) : "";
	}

	private static String formatDate(Object value, String fmt)
	{
		return value != null ? (TypeHelperDate.toString(((Calendar)value), fmt)) : "";
	}

	private static String formatTime(Object value, String fmt)
	{
		return value != null ? (TypeHelperTime.toString(((Calendar)value), fmt)) : "";
	}
	/**
	 * Holds the arguments so the anonymous cell builders can read them.
	 */
	class CreateCellState
	{
		public Object value;
		public DataType type;
		public Func__3<Object,DataType,String> formatter;
	}

	/**
	 * Builds a typed cell whose empty flag is true exactly when value is null. The formatted text
	 * always comes from the formatter applied to the raw value, so a null value still gets its
	 * formatter's empty-value output.
	 */
	private IDataCell createCell(Object value, DataType type, Func__3<Object,DataType,String> formatter)
	{
		MultidimensionalPostProcessor.CreateCellState state = new MultidimensionalPostProcessor.CreateCellState();
		state.value = value;
		state.type = type;
		state.formatter = formatter;
		IDataCell cell;
		switch (state.type)
		{
			case NUMBER:
				cell = new Object(){
					public TabularDataCell__1<Number> invoke() {
						TabularDataCell__1<Number> ret = new TabularDataCell__1<Number>(new TypeInfo(Number.class, new TypeInfo[0]));
						ret.setIsEmpty(state.value == null);
						// A null value is passed to the double conversion as is, while the empty
						// flag records the missing value.
						ret.setValue(TypeHelperObject.toDouble(state.value));
						ret.setFmtValue(state.formatter.invoke(state.value, state.type));
						return ret;
					}
				}.invoke();
				break;
			case DATE_TIME:
				cell = new Object(){
					public TabularDataCell__1<Calendar> invoke() {
						TabularDataCell__1<Calendar> ret = new TabularDataCell__1<Calendar>(new TypeInfo(Calendar.class));
						ret.setIsEmpty(state.value == null);
						// When the value cannot be converted, the stored value falls back to the
						// current time from the date-time service. The empty flag and the
						// formatted text still reflect the raw value, so a null value gives an
						// empty cell whose formatted text comes from null.
						ret.setValue(TypeHelperObject.toDateTime(state.value) != null ? TypeHelperObject.toDateTime(state.value) : MultidimensionalPostProcessor.this.getDateTimeService().getNow());
						ret.setFmtValue(state.formatter.invoke(state.value, state.type));
						return ret;
					}
				}.invoke();
				break;
			case DATE:
				cell = new Object(){
					public TabularDataCell__1<Calendar> invoke() {
						TabularDataCell__1<Calendar> ret = new TabularDataCell__1<Calendar>(new TypeInfo(Calendar.class));
						ret.setIsEmpty(state.value == null);
						ret.setValue(TypeHelperObject.toDate(state.value) != null ? TypeHelperObject.toDate(state.value) : MultidimensionalPostProcessor.this.getDateTimeService().getNow());
						ret.setFmtValue(state.formatter.invoke(state.value, state.type));
						return ret;
					}
				}.invoke();
				break;
			case TIME:
				cell = new Object(){
					public TabularDataCell__1<Calendar> invoke() {
						TabularDataCell__1<Calendar> ret = new TabularDataCell__1<Calendar>(new TypeInfo(Calendar.class));
						ret.setIsEmpty(state.value == null);
						ret.setValue(TypeHelperObject.toTime(state.value) != null ? TypeHelperObject.toTime(state.value) : MultidimensionalPostProcessor.this.getDateTimeService().getNow());
						ret.setFmtValue(state.formatter.invoke(state.value, state.type));
						return ret;
					}
				}.invoke();
				break;
			default:
				cell = new Object(){
					public TabularDataCell__1<String> invoke() {
						TabularDataCell__1<String> ret = new TabularDataCell__1<String>(new TypeInfo(String.class));
						ret.setIsEmpty(state.value == null);
						// Any other type stores the value's string form.
						ret.setValue(StringHelper.format("{0}", state.value));
						ret.setFmtValue(state.formatter.invoke(state.value, state.type));
						return ret;
					}
				}.invoke();
				break;
		}
		return cell;
	}

}
