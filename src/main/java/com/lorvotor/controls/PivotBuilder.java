/*
 * Feeds incoming rows into an in-memory pivot table and, when data is requested, writes the
 * pivoted result into the inner table builder. The spec is kept from construction, and the pivot
 * is created on the first added row from the input columns known at that time, so every column
 * must be added before any row. getDataInternal reads column results, then row results built from
 * them, and emits columns, data rows and a totals row in the same order. All three steps use one
 * layout: row-dimension cells, then each column tuple times each measure, then optional
 * grand-total cells per measure.
 */
package com.lorvotor.controls;

public class PivotBuilder extends TableBuilder
{
	public PivotBuilder(IServiceResolver serviceResolver, IAdvancedTableBuilder innerBuilder, IPivotTransformation spec)
	{
		super(serviceResolver, spec, innerBuilder);

		this.setSpec(spec);
	}

	private IPivotTransformation setSpec(IPivotTransformation value) { this._spec = value; return value; }
	private IPivotTransformation _spec;
	private IPivotTransformation getSpec() { return this._spec; }

	private InMemoryPivotTable setPivot(InMemoryPivotTable value) { this._pivot = value; return value; }
	private InMemoryPivotTable _pivot;
	private InMemoryPivotTable getPivot() { return this._pivot; }

	@Override
	public void addColumnInternal(IDataColumn column)
	{
		// Before the first row nothing happens here; once the pivot exists its column set is
		// fixed, so later columns are rejected.
		if (this.getPivot() != null)
			throw new UnsupportedOperationException("Cant add more columns after any row was added");
	}

	@Override
	public boolean addRowInternal(IList__1<Object> row)
	{
		// Created lazily so the pivot sees the full input column list as it stands when the first
		// row arrives.
		if (this.getPivot() == null)
			this.setPivot(new InMemoryPivotTable(this.getSpec(), this.getInputColumns()));

		this.getPivot().addRow(row);

		return true;
	}

	@Override
	public ITabularData getDataInternal()
	{
		//if we have added a pivot now get all those pivot rows
		if (this.getPivot() != null)
		{
			// Row results are computed from the column results, so the column list must be fetched
			// first and the same list passed to both.
			IList__1<ColResult> colResults = this.getPivot().getColResults();
			IList__1<RowResult> rowResults = this.getPivot().getRowResults(colResults);

			this.addPivotCols(colResults);
			this.addPivotRows(rowResults);
			this.addPivotTotals(colResults);
		}

		// With no rows ever added the pivot is null and the inner builder's data is returned
		// without pivot columns or rows.
		return this.getInnerBuilder().getData();
	}

	private static boolean hasTotalsDisablerRule(SummarizationField measure)
	{
		FilterNumberRule rule = Caster.<FilterNumberRule>dynamicCast(measure.getRule(), FilterNumberRule.class);
		return (rule != null) && (rule.getRuleType() == NumberRuleType.TOP || rule.getRuleType() == NumberRuleType.BOTTOM);
	}

	// formats a column tuple value with the formatter of the matching column dimension
	private String getColumnHeaderString(Object value, int index)
	{
		String s;

		// Null tuple values show as the literal "<null>" rather than going through a formatter.
		if (value == null)
			s = "<null>";
		else
		{
			// The index is the value's position in the column tuple, so the value at index 1 uses
			// the second column dimension's formatter; without a formatter toString is used.
			IPivotDimension dimension = this.getSpec().getColDimensions().getItem(index);

			if (dimension != null && dimension.getFormatter() != null)
				s = dimension.getFormatter().invoke(value);
			else
				s = value.toString();
		}

		return s;
	}

	/**
	 * Scratch holder for the values computed while building measure columns; its fields are
	 * overwritten on each measure iteration.
	 */
	private class AddPivotColsState
	{
		public List__1<String> tuple;
		public IPivotMeasure pm;
		public String mn;
		public String cl;
		public IPivotMeasure pm1;
		public String mn1;
		public String ml1;
	}

	private void addPivotCols(IEnumerable__1<ColResult> colResults)
	{
		AddPivotColsState state = new AddPivotColsState();
		//add a column for each row dimension
		{
			// These leading columns line up with the row tuple that addPivotRows puts at the start
			// of each row.
			IEnumerator__1<IPivotDimension> __iter = this.getSpec().getRowDimensions().getEnumerator();

			while (__iter.moveNext())
			{
				IPivotDimension d = __iter.getCurrent();

				this.getInnerBuilder().addColumn(new ColumnMetadata(d.getSourceColumn(), this.getColumnType(d.getSourceColumn())));
			}

		}

		IEnumerator__1<ColResult> __iter2 = colResults.getEnumerator();

		while (__iter2.moveNext())
		{
			ColResult c = __iter2.getCurrent();

			//add column tuple for each measure we're aggregating
			IEnumerator__1<IMeasureElement> __iter3 = this.getSpec().getMeasures().getEnumerator();

			while (__iter3.moveNext())
			{
				IMeasureElement m = __iter3.getCurrent();

				// The tuple is rebuilt for every measure because a measure label may be appended
				// to it, and a shared list would pile up labels across measures.
				state.tuple = EnumerableLinq.toList(
					new TypeInfo(String.class),
					EnumerableLinq.select(
						new TypeInfo(Object.class),
						new TypeInfo(String.class),
						c.getColTuple(),
						new Func__3<Object, Integer, String>(this, "DataLayer.PivotBuilder.GetColumnHeaderString")
						{
							@Override 
							public String invoke(Object value, Integer index)
							{
								return PivotBuilder.this.getColumnHeaderString(value, index);
							}
						}
					)
				);

				if (m.getIsComputed())
				{
					ComputedMeasure cm = (ComputedMeasure)m;

					//add measure name to the path only when more than one measure is visible
					if (EnumerableLinq.count(new TypeInfo(IMeasureElement.class), DataRequirementsHelper.getVisibleMeasures(this.getSpec())) > 1)
						state.tuple.add(cm.getComputation().getColumnName());

					// The column name is the tuple joined with " - ", so tuple ["East", "Q1"] plus
					// measure label "Amount" gives "East - Q1 - Amount".
					this.getInnerBuilder().addColumn(new ColumnMetadata(
							state.tuple,
							TypeHelperString.join(
								new TypeInfo(String.class),
								" - ",
								state.tuple),
							cm.getComputation().getColumnName(),
							cm.getComputation().getComputationDescription().getDataType()));
				}
				else
				{
					state.pm = (IPivotMeasure)m;
					state.mn = DataRequirementsHelper.getMeasureColumnName(state.pm);
					String ml = DataRequirementsHelper.getMeasureColumnLabel(state.pm, false);

					//add measure label to the path only when more than one measure is visible
					if (EnumerableLinq.count(new TypeInfo(IMeasureElement.class), DataRequirementsHelper.getVisibleMeasures(this.getSpec())) > 1)
						state.tuple.add(ml);

					state.cl = TypeHelperString.join(
						new TypeInfo(String.class),
						" - ",
						state.tuple);

					// Name and label are both the joined tuple; the measure name set below links
					// the column back to its measure.
					ColumnMetadata metadata = new ColumnMetadata(
						state.tuple,
						TypeHelperString.join(new TypeInfo(String.class),
						" - ",
						state.tuple),
						state.pm.getSourceColumn(),
					DataType.NUMBER);

					metadata.setColumnLabel(state.cl);
					metadata.setMeasureName(state.mn);

					this.getInnerBuilder().addColumn(metadata);
				}
			}

		}

		//Add grand total measure columns when grand totals are computed or when there are no col dims
		if (this.getSpec().getComputeGrandTotals() || !EnumerableLinq.any(new TypeInfo(IPivotDimension.class), this.getSpec().getColDimensions()))
		{
			IEnumerator__1<IMeasureElement> __iter4 = this.getSpec().getMeasures().getEnumerator();

			while (__iter4.moveNext())
			{
				IMeasureElement m = __iter4.getCurrent();

				if (m.getIsComputed())
				{
					ComputedMeasure cm = (ComputedMeasure)m;

					this.getInnerBuilder().addColumn(new ColumnMetadata(
						cm.getComputation().getColumnName(),
						cm.getComputation().getComputationDescription().getDataType()));
				}
				else
				{
					state.pm1 = (IPivotMeasure)m;
					state.mn1 = DataRequirementsHelper.getMeasureColumnName(state.pm1);
					// The label call is told whether any column dimension exists.
					state.ml1 = DataRequirementsHelper.getMeasureColumnLabel(state.pm1, EnumerableLinq.any(new TypeInfo(IPivotDimension.class), this.getSpec().getColDimensions()));

					ColumnMetadata metadata = new ColumnMetadata(
						state.mn1,
						state.pm1.getSourceColumn(),
						DataType.NUMBER);

					metadata.setColumnLabel(state.ml1);
					metadata.setMeasureName(state.mn1);

					this.getInnerBuilder().addColumn(metadata);
				}
			}

		}
	}

	private void addPivotRows(IEnumerable__1<RowResult> rowResults)
	{
		IEnumerator__1<RowResult> __iter = rowResults.getEnumerator();

		while (__iter.moveNext())
		{
			RowResult r = __iter.getCurrent();

			//add the measure values for each row/col combo
			IList__1<Object> row = r.getRowTuple();

			IEnumerator__1<ColResult> __iter2 = r.getColResults().getEnumerator();

			while (__iter2.moveNext())
			{
				ColResult colResult = __iter2.getCurrent();

				IEnumerator__1<IMeasureElement> __iter3 = this.getSpec().getMeasures().getEnumerator();

				while (__iter3.moveNext())
				{
					IMeasureElement m = __iter3.getCurrent();

					// Computed measures get a null cell; others take the column total at the
					// measure's index, so measure index 2 reads item 2 of the column totals.
					row.add(m.getIsComputed() ? null : colResult.getColTotals().getItem(((IPivotMeasure)m).getMeasureIndex()));
				}

			}

			//Add grand total measure values when grand totals are computed or there are no col dims.
			if (this.getSpec().getComputeGrandTotals() || !EnumerableLinq.any(new TypeInfo(IPivotDimension.class), this.getSpec().getColDimensions()))
			{
				IEnumerator__1<IMeasureElement> __iter4 = this.getSpec().getMeasures().getEnumerator();

				while (__iter4.moveNext())
				{
					IMeasureElement m = __iter4.getCurrent();

					row.add(m.getIsComputed() ? null : r.getRowTotals().getItem(((IPivotMeasure)m).getMeasureIndex()));
				}

			}

			// Each pivot result becomes one row of the inner builder.
			this.getInnerBuilder().addRow(row);
		}

	}

	private void addPivotTotals(IEnumerable__1<ColResult> colResults)
	{
		// This outer test uses row dimensions, while the grand-total cells inside use the
		// column-dimension test that matches addPivotCols.
		if (this.getSpec().getComputeGrandTotals() || !EnumerableLinq.any(new TypeInfo(IPivotDimension.class), this.getSpec().getRowDimensions()))
		{
			TotalsRow row = new TotalsRow();

			IEnumerator__1<IPivotDimension> __iter = this.getSpec().getRowDimensions().getEnumerator();

			while (__iter.moveNext())
			{
				IPivotDimension current = __iter.getCurrent();

				//store the flag which indicates that this column will be the totals column
				this.getInnerBuilder().getInputColumns().getItem(row.getCount()).setLastRowIsTotal(true);

				//always say that the cell type of this totals column will be a total value
				row.addObject(new TotalValue());
			}

			IEnumerator__1<ColResult> __iter2 = colResults.getEnumerator();

			while (__iter2.moveNext())
			{
				ColResult cr = __iter2.getCurrent();

				IEnumerator__1<IMeasureElement> __iter3 = this.getSpec().getMeasures().getEnumerator();

				while (__iter3.moveNext())
				{
					IMeasureElement m = __iter3.getCurrent();

					// Per-column totals follow the same tuple-then-measure order as the column
					// headers.
					row.addObject(m.getIsComputed() ? null : cr.getColTotals().getItem(((IPivotMeasure)m).getMeasureIndex()));
				}

			}

			//Add grand total measure values when grand totals are computed or there are no col dims.
			if (this.getSpec().getComputeGrandTotals() || !EnumerableLinq.any(new TypeInfo(IPivotDimension.class), this.getSpec().getColDimensions()))
			{
				// the grand totals - one for each measure
				IList__1<Object> totals = this.getPivot().getTotals();

				IEnumerator__1<IMeasureElement> __iter4 = this.getSpec().getMeasures().getEnumerator();

				while (__iter4.moveNext())
				{
					IMeasureElement m = __iter4.getCurrent();

					// Grand totals are also indexed by measure index; computed measures again get
					// null.
					row.addObject(m.getIsComputed() ? null : totals.getItem(((IPivotMeasure)m).getMeasureIndex()));
				}

			}

			this.getInnerBuilder().addRow(row);
		}

	}

}
