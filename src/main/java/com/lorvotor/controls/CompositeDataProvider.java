/*
 * Builds a joined data source from several datasets through temporal tables. getSchema copies each
 * dataset's data into its own temporal table inside one shared temporal database. It then exposes
 * only the columns named by the join specification, under their join aliases. loadData expects the
 * CompositeSchema produced that way as the source schema of the first transformation. It builds a
 * SQL join over the first and last temporal tables, runs it through the table manager and reorders
 * each row into the requested column order. The three services are resolved lazily and cached in
 * fields.
 */
package com.lorvotor.controls;

/** @hidden
 */
public class CompositeDataProvider extends BasicDataProvider
{
	public CompositeDataProvider(com.lorvotor.controls.IServiceResolver serviceResolver)
	{
		setServiceResolver (serviceResolver);
	}

	private com.lorvotor.controls.IServiceResolver _serviceResolver;

	private com.lorvotor.controls.IServiceResolver setServiceResolver(com.lorvotor.controls.IServiceResolver value)
	{
		this._serviceResolver = value;
		return value;
	}

	private com.lorvotor.controls.IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}

	private IDataProviderResolver internalDataProviderResolver;
	private IDataRequirementsBuilder internalDataRequirementsBuilder;
	private com.lorvotor.controls.ITableManager internalTableManager;

	private com.lorvotor.controls.IDataProviderResolver getDataProviderResolver()
	{
		
		// Resolves the service on first use and caches it. If the resolver returns null, nothing
		// is cached and the next call resolves again.
		return this.internalDataProviderResolver != null ? this.internalDataProviderResolver : (this.internalDataProviderResolver = ((com.lorvotor.controls.IDataProviderResolver)this.getServiceResolver ().resolve(new com.lorvotor.controls.TypeInfo(com.lorvotor.controls.IDataProviderResolver.class))));
	}

	private com.lorvotor.controls.IDataRequirementsBuilder getDataRequirementsBuilder()
	{
		return this.internalDataRequirementsBuilder != null ? this.internalDataRequirementsBuilder : (this.internalDataRequirementsBuilder = ((com.lorvotor.controls.IDataRequirementsBuilder)this.getServiceResolver ().resolve(new com.lorvotor.controls.TypeInfo(com.lorvotor.controls.IDataRequirementsBuilder.class))));
	}

	private com.lorvotor.controls.ITableManager getTableManager()
	{
		return this.internalTableManager != null ? this.internalTableManager : (this.internalTableManager = ((com.lorvotor.controls.ITableManager)this.getServiceResolver ().resolve(new com.lorvotor.controls.TypeInfo(com.lorvotor.controls.ITableManager.class))));
	}

	/**
	 * Mutable holder so the anonymous predicate can read the current loop values; the predicate
	 * runs inside firstOrDefault, before the loop advances.
	 */
	class GetSchemaState
	{
		public DataSetItem dataset;
		public IDataColumn c;
	}

	public IList__1<IDataColumn> getSchema(DataSourceItem item, ISchemaRequirements requirements)
	{
		final GetSchemaState state = new GetSchemaState();
		CompositeDataSource datasource = (CompositeDataSource)item.getDataSource();
		CompsiteQueryParser parser = new CompsiteQueryParser();
		// A single temporal database name is used for every part, so all part tables and the later
		// join query live in the same database.
		final CompositeSchema schema = new CompositeSchema(this.getTableManager().getTemporalDatabaseName("composite"), parser.parse(datasource.getJoinExpression()));
		IEnumerator__1<DataSetItem> en = datasource.getDatasets().getEnumerator();
		while (en.moveNext())
		{
			state.dataset = en.getCurrent();
			// Each dataset is materialised into its own temporal table before its columns are
			// examined.
			CompositePartInfo part = this.buildTemporalTablesToJoin(schema, state.dataset.getAlias(),state.dataset.getModel());
			schema.getCompositeParts().add(part);
			IEnumerator__1<IDataColumn> en1 = part.getSchema().getEnumerator();
			while (en1.moveNext())
			{
				state.c = en1.getCurrent();
				// A column is kept only if a join field names this dataset's alias as its table
				// and this column as its field. If the join field for table "a", field "Sales" has
				// alias "a_Sales", the schema gets column "a_Sales". Columns without such a field
				// are dropped, and when several fields match only the first counts.
				final JoinField rc = EnumerableLinq.firstOrDefault(new TypeInfo(JoinField.class), schema.getJoinSpec().getFields(), new Func__2<JoinField, Boolean>()
				{

					public Boolean invoke(JoinField f)
					{
						return StringHelper.areEqual(f.getTable(), state.dataset.getAlias()) && StringHelper.areEqual(f.getField(), state.c.getColumnName());
					}
				});
				if (rc != null)
				{
					schema.add(new ColumnMetadata(rc.getAlias(), state.c.getColumnType()));
				}
			}
		}

		return schema;
	}	
	
	class LoadDataState
	{
		public ITableBuilder builder;
		public CompositeSchema dbschema;
		public ISqlSelectExpression f;
		public List__1<IDataColumn> schema;
		public List__1<Number> map;
	}

	public void loadData(ITableBuilder builder, IDataRequirements requirements)
	{
		final LoadDataState state = new LoadDataState();
		state.builder = builder;
		// The first transformation must be a retrieve transformation whose source schema is a
		// CompositeSchema; otherwise these casts throw ClassCastException.
		IRetrieveTransformation retrieve = (IRetrieveTransformation)EnumerableLinq.first(new TypeInfo(IDataTransformation.class), requirements.getTransformations());
		state.dbschema = (CompositeSchema)retrieve.getSourceSchema();
		ISqlSelectStatement query = CompositeDataProvider.buildQuery(state.dbschema, retrieve.getRequiredColumns());
		// Pairs each selected expression with the schema column whose name equals the select
		// alias; the entry is null when no column matches. Because buildQuery aliases selects by
		// join-field alias, these normally line up with the names given in getSchema.
		state.schema = EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(ISqlSelectExpression.class), new TypeInfo(IDataColumn.class), query.getSelect(), new Func__2<ISqlSelectExpression, IDataColumn>()
		{

			public IDataColumn invoke(final ISqlSelectExpression f)
			{
				state.f = f;
				return EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), state.dbschema, new Func__2<IDataColumn, Boolean>()
				{

					public Boolean invoke(IDataColumn c)
					{
						return StringHelper.areEqual(c.getColumnName(), state.f.getColumnAlias());
					}
				});
			}
		}));
		// For each required column, its position among the selected columns by field name, or
		// null. If the required columns are X and A and only A has a join field, the query selects
		// only A. The map is then [null, 0].
		state.map = EnumerableLinq.toList(new TypeInfo(Number.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(Number.class, new TypeInfo[0]), retrieve.getRequiredColumns(), new Func__2<IDataColumn, Number>()
		{

			public Number invoke(IDataColumn c)
			{
				return CompositeDataProvider.getColumnIndex(c,state.schema);
			}
		}));
		// Reorders each query row into required-column order before it reaches the caller's
		// builder.
		Action__1<IList__1<Object>> rowProcessor = new Action__1<IList__1<Object>>()
		{

			public void invoke(IList__1<Object> row)
			{
				state.builder.addRow(CompositeDataProvider.project(row,state.map));
			}
		};
		
		// When the query selects no columns the table manager is not called, so the builder
		// receives no rows.
		if (EnumerableLinq.any(new TypeInfo(IDataColumn.class), state.schema))
			this.getTableManager().forEachRow(state.dbschema.getTemporalDatabaseName(), query, state.schema, rowProcessor);
	}

	/**
	 * Linear scan comparing field names; the first match wins, and the index is boxed as an
	 * Integer.
	 */
	private static Number getColumnIndex(IDataColumn c, IList__1<IDataColumn> columns)
	{
		Integer integer;
		for (int i = 0; i < columns.getCount(); i++)
		{
			if (StringHelper.areEqual(columns.getItem(i).getFieldName(), c.getFieldName()))
			{
				integer = i;
				return integer;
			}
		}

		// no matching column: callers treat null as a missing value
		integer = null;
		return integer;
	}

	static class ProjectState
	{
		public IList__1<Object> record;
	}

	/**
	 * Produces one output cell per map entry. With map [2, null] and record [a, b, c] the result
	 * is [c, null].
	 */
	private static IList__1<Object> project(final IList__1<Object> record, IEnumerable__1<Number> map)
	{
		final ProjectState state = new ProjectState();
		state.record = record;
		return EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Number.class, new TypeInfo[0]), new TypeInfo(Object.class), map, new Func__2<Number, Object>()
		{

			public Object invoke(Number i)
			{
				return NullUtil.nullableNotEquals(i, null) ? state.record.getItem(i.intValue()) : null;
			}
		}));
	}

	/**
	 * Removes square brackets from the column name, mutating the given column in place;
	 * "[Measures].[Sales]" becomes "Measures.Sales".
	 */
	private static IDataColumn normalizeMultidimensionalColumnNames(IDataColumn column)
	{
		column.setColumnName(column.getColumnName().replace("[", "").replace("]", ""));
		return column;
	}

	static class BuildQueryState
	{
		public IDataColumn c;
		public JoinCondition condition;
	}

	/**
	 * Only the first and last composite parts are joined, so any parts in between are ignored.
	 */
	private static ISqlSelectStatement buildQuery(final CompositeSchema schema, IEnumerable__1<IDataColumn> requiredColumns)
	{
		final BuildQueryState state = new BuildQueryState();

		final SqlTableReference left = new SqlTableReference(EnumerableLinq.first(new TypeInfo(CompositePartInfo.class), schema.getCompositeParts()).getTemporalTableName());
		final SqlTableReference right = new SqlTableReference(EnumerableLinq.last(new TypeInfo(CompositePartInfo.class), schema.getCompositeParts()).getTemporalTableName());
		// A right join is rewritten as a left join with the tables swapped: A RIGHT JOIN B becomes
		// FROM B LEFT JOIN A.
		SqlJoinExpression join;
		if (schema.getJoinSpec().getType() == JoinType.RIGHT_JOIN)
			join = new SqlJoinExpression(JoinType.LEFT_JOIN, new SqlFromExpression(left, schema.getJoinSpec().getLeft()));
		else
			join = new SqlJoinExpression(schema.getJoinSpec().getType(), new SqlFromExpression(right, schema.getJoinSpec().getRight()));

		IEnumerator__1<JoinCondition> en = schema.getJoinSpec().getConditions().getEnumerator();
		while (en.moveNext())
		{
			state.condition = en.getCurrent();
			// Each join condition becomes an equality between the left and right table columns.
			// The anonymous object's invoke runs immediately, so it reads the condition of the
			// current iteration.
			join.getJoinConditions().add(new SqlComparison("=", new Object()
			{
				public List__1<ISqlFieldExpression> invoke()
				{
					List__1<ISqlFieldExpression> ret = new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class));
					ret.add(new SqlColumnReference(state.condition.getLeft().getTable(), state.condition.getLeft().getField()));
					ret.add(new SqlColumnReference(state.condition.getRight().getTable(), state.condition.getRight().getField()));
					return ret;
				}
			}.invoke()));
		}

		SqlSelectStatement result;
		if (schema.getJoinSpec().getType() == JoinType.RIGHT_JOIN)
			result = new SqlSelectStatement(new SqlFromExpression(right, schema.getJoinSpec().getRight()));
		else
			result = new SqlSelectStatement(new SqlFromExpression(left, schema.getJoinSpec().getLeft()));

		IEnumerator__1<IDataColumn> en1 = requiredColumns.getEnumerator();
		while (en1.moveNext())
		{
			state.c = en1.getCurrent();
			// Required columns are matched to join fields by alias. A required column with no
			// matching field is simply not selected, which is why loadData maps it to null.
			final JoinField field = EnumerableLinq.firstOrDefault(new TypeInfo(JoinField.class), schema.getJoinSpec().getFields(), new Func__2<JoinField, Boolean>()
			{

				public Boolean invoke(JoinField f)
				{
					return StringHelper.areEqual(f.getAlias(), state.c.getColumnName());
				}
			});
			if (field != null)
			{
				result.getSelect().add(new SqlSelectExpression(new SqlColumnReference(field.getTable(), field.getField()), field.getAlias()));
			}
   
		}

		// The single join is attached after the select list is built.
		result.getJoinChain().add(join);

		return result;
	}

	/**
	 * The incremental check runs first. A provider that is neither incremental nor
	 * multidimensional causes UnsupportedOperationException, so every dataset must use one of
	 * those two kinds.
	 */
	private CompositePartInfo buildTemporalTablesToJoin(CompositeSchema schema, String alias, DashboardItem model)
	{
		CompositePartInfo info;
		IDataProvider provider = this.getDataProviderResolver().getProvider(model.getDataSourceItem());
		if (DataProviderExtensions.isIncremental(provider))
			info = this.buildTemporalTablesToJoin((IIncrementalDataProvider)provider, (TabularDashboardItem)model, schema, alias);
		else
		{
			if (DataProviderExtensions.isMultidimensional(provider))
				info = this.buildTemporalTablesToJoin((IMultidimensionalDataProvider)provider, (XmlaDashboardItem)model, schema, alias);
			else
			{
				throw new UnsupportedOperationException();
			}
		}

		return info;
	}

	class IncrementalJoinState
	{
		public JoinCondition join;
		public IDataColumn c;
	}

	private CompositePartInfo buildTemporalTablesToJoin(IIncrementalDataProvider provider, TabularDashboardItem model, CompositeSchema schema, String alias)
	{
		final IncrementalJoinState state = new IncrementalJoinState();
		// Builds retrieve requirements for the dataset's own model, then adds join key columns so
		// the temporal table contains them.
		IDataRequirements datareqs = this.getDataRequirementsBuilder().getDataRequirements(provider, model, null, false);
		IRetrieveTransformation retrieve = (IRetrieveTransformation)EnumerableLinq.first(new TypeInfo(IDataTransformation.class), datareqs.getTransformations());
		IEnumerator__1<JoinCondition> en = schema.getJoinSpec().getConditions().getEnumerator();
		while (en.moveNext())
		{
			state.join = en.getCurrent();
			state.c = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), retrieve.getSourceSchema(), new Func__2<IDataColumn, Boolean>()
			{

				public Boolean invoke(IDataColumn s)
				{
					// Matches against the aliases of both sides of the condition, and only the
					// first matching source column is taken per condition.
					return StringHelper.areEqual(s.getColumnName(), state.join.getLeft().getAlias()) || StringHelper.areEqual(s.getColumnName(), state.join.getRight().getAlias());
				}
			});
			// The key column is added only when no required column already has that name, which
			// avoids duplicates when it was requested anyway.
			if (state.c != null && EnumerableLinq.all(new TypeInfo(IDataColumn.class), retrieve.getRequiredColumns(), new Func__2<IDataColumn, Boolean>()
			{

				public Boolean invoke(IDataColumn r)
				{
					return StringHelper.areNotEqual(r.getColumnName(), state.c.getColumnName());
				}
			}))
				retrieve.getRequiredColumns().add(state.c);
		}

		CompositePartInfo part = new CompositePartInfo(this.getTableManager().getTemporalTableName(alias));
		// The builder must be configured before loadData writes into it. flush runs afterward so
		// buffered rows reach the table.
		IAdvancedTableBuilder builder = this.makeTableBuilder(schema.getTemporalDatabaseName(), part.getTemporalTableName(), datareqs);


		provider.loadData(builder, datareqs);
		builder.flush();
		// The part schema is read back from the stored table, so it reflects the columns actually
		// written.
		part.setSchema(this.getTableManager().getSchema(schema.getTemporalDatabaseName(), part.getTemporalTableName()));

		return part;
	}

	class MultidimensionalJoinState
	{
		public ITabularData result;
		public String alias;
	}

	private CompositePartInfo buildTemporalTablesToJoin(IMultidimensionalDataProvider provider, XmlaDashboardItem model, CompositeSchema schema, String alias)
	{
		final MultidimensionalJoinState state = new MultidimensionalJoinState();
		state.alias = alias;
		MultidimensionalPostProcessor postProcessor = new MultidimensionalPostProcessor(this.getServiceResolver());
		// Multidimensional data is fetched for the widget and post-processed in memory rather than
		// streamed through a table builder.
		state.result = postProcessor.postProccess(provider.getDataForWidget(model, null), model);
		CompositePartInfo part = new Object()
		{
			public CompositePartInfo invoke()
			{

				CompositePartInfo ret = new CompositePartInfo(CompositeDataProvider.this.getTableManager().getTemporalTableName(state.alias));
				// Normalisation mutates the result's metadata columns, so the part schema holds
				// those same column objects with bracket-free names.
				ret.setSchema(EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(IDataColumn.class), state.result.getMetadata(), new Func__2<IDataColumn, IDataColumn>(null, "DataProviders.CompositeDataProvider.NormalizeMultidimensionalColumnNames")
				{
					public IDataColumn invoke(IDataColumn arg1)
					{
						return CompositeDataProvider.normalizeMultidimensionalColumnNames(arg1);
					}
				})));
				return ret;
			}
		}.invoke();
		CacheBuilder builder = new CacheBuilder(this.getTableManager(), new CacheBuilderSettings(schema.getTemporalDatabaseName(), part.getTemporalTableName(), part.getSchema(), part.getSchema(), 5000));
		IEnumerator__1<IDataRow> en = state.result.getData().getEnumerator();

		// Each row is copied cell by cell as boxed values, keeping the row's cell order.
		while (en.moveNext())
		{
			IDataRow row = en.getCurrent();
			builder.addRow(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(IDataCell.class), new TypeInfo(Object.class), row, new Func__2<IDataCell, Object>()
			{

				public Object invoke(IDataCell c)
				{
					return c.getBoxedValue();
				}
			})));
		}

		// Flush after the last row so buffered rows are written before the part is returned.
		builder.flush();

		return part;
	}

	private IAdvancedTableBuilder makeTableBuilder(String temporalDatabase, String temporalTableName, IDataRequirements requirements)
	{
		// The output cache is configured on the innermost builder, which ultimately writes the
		// temporal table.
		IAdvancedTableBuilder builder = new TableBuilder(this.getServiceResolver());
		IRetrieveTransformation retrieve = (IRetrieveTransformation)EnumerableLinq.first(new TypeInfo(IDataTransformation.class), requirements.getTransformations());
		
		builder.setupOutputCache(new CacheBuilderSettings(temporalDatabase, temporalTableName, retrieve.getSourceSchema(), retrieve.getRequiredColumns(), 5000));
		// Post-processing runs in reverse order. A pivot or transpose step is applied to the
		// current builder, which is then wrapped, so every later step goes to the wrapper.
		// Reversed steps [T2, P] apply T2 and P to the base builder, then wrap it in a
		// PivotBuilder.
		IEnumerator__1<IDataTransformation> en = EnumerableLinq.reverse(new TypeInfo(IDataTransformation.class), requirements.getPostProcessing()).getEnumerator();
		while (en.moveNext())
		{
			IDataTransformation transformation = en.getCurrent();
			builder.apply(transformation);
			IPivotTransformation pivot = (IPivotTransformation)Caster.dynamicCast(transformation, IPivotTransformation.class);
			if (pivot != null)
				builder = new PivotBuilder(this.getServiceResolver(), builder, pivot);
			else
			{
				ITransposeTransformation transposition = (ITransposeTransformation)Caster.dynamicCast(transformation, ITransposeTransformation.class);
				if (transposition != null)
				{
					builder = new TranspositionBuilder(this.getServiceResolver(), builder, transposition);
				}
			}
		}
		
		// When retrieve is the only transformation, the required columns are added to the
		// outermost builder explicitly.
		if (requirements.getTransformations().getCount() == 1)
		{
			IEnumerator__1<IDataColumn> en1 = retrieve.getRequiredColumns().getEnumerator();
			while (en1.moveNext())
			{
				IDataColumn column = en1.getCurrent();
				builder.addColumn(column);
			}
		}

		return builder;
	}
}
