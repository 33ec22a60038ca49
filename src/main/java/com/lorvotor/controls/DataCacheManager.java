/*
 * Decides, for each schema or data request, whether to answer from cached database tables or from
 * the provider, and fills those caches when it falls back to the provider. There are two cache
 * levels. The input cache keeps a source's rows with their full schema and applies only to
 * DependantDataSourceItem sources. The output cache keeps the result after all transformations and
 * post-processing. ICacheDatabaseMapper supplies database names and creation times, ITableManager
 * reads and writes the tables, and IProcessQueueManager.enqueueAndRun wraps the work for each
 * cache database under a string key. Data lookups nest: output cache first, then input cache, then
 * the provider.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DataCacheManager implements IDataCacheManager {

	/**
	 * maximum number of rows to keep in memory while buffering insert operations
	 * to the db
	 */
	static final int MaxBufferedRows = 5_000;

	/**
	 * Each cache database holds one table with one of these fixed names; input and output caches
	 * are told apart by database name.
	 */
	static final String InputCacheTable = "INPUT_CACHE";
	static final String OutputCacheTable = "OUTPUT_CACHE";

	public DataCacheManager(IServiceResolver serviceResolver) {
		setServiceResolver(serviceResolver);
	}

	private IServiceResolver _serviceResolver;

	private IServiceResolver setServiceResolver(IServiceResolver value) {
		_serviceResolver = value;
		return value;
	}

	private IServiceResolver getServiceResolver() {
		return _serviceResolver;
	}

	private ITableManager internalTableManager;

	/**
	 * Resolved from the service resolver on first use and kept; a null result is not stored, so
	 * the next call resolves again.
	 */
	private ITableManager getTableManager() {
		if (this.internalTableManager != null) {
			return this.internalTableManager;
		}

		ITableManager value = (ITableManager) getServiceResolver().resolve(new TypeInfo(ITableManager.class));

		this.internalTableManager = value;
		return this.internalTableManager;
	}

	private ICacheDatabaseMapper internalDatabaseMapper;

	/**
	 * Resolved lazily, like the table manager.
	 */
	private ICacheDatabaseMapper getDatabaseMapper() {
		if (this.internalDatabaseMapper != null) {
			return this.internalDatabaseMapper;
		}

		ICacheDatabaseMapper value = (ICacheDatabaseMapper) getServiceResolver().resolve(new TypeInfo(ICacheDatabaseMapper.class));

		this.internalDatabaseMapper = value;
		return this.internalDatabaseMapper;
	}

	private IProcessQueueManager internalProcessQueueManager;

	/**
	 * Resolved lazily, like the table manager.
	 */
	private IProcessQueueManager getProcessQueueManager() {
		if (this.internalProcessQueueManager != null) {
			return this.internalProcessQueueManager;
		}

		IProcessQueueManager value = (IProcessQueueManager) getServiceResolver().resolve(new TypeInfo(IProcessQueueManager.class));

		this.internalProcessQueueManager = value;
		return this.internalProcessQueueManager;

	}

	/**
	 * A cached schema is used only when caching applies, the mode is not REBUILD_CACHES, the
	 * schema table exists, and it is unexpired or the mode is USE_EVEN_IF_EXPIRED. Otherwise the
	 * provider's schema is returned and, when caching applies, written to the input cache.
	 */
	@Override
	public IList__1<IDataColumn> getSchema(final IIncrementalDataProvider provider, final DataSourceItem datasourceItem, final ISchemaRequirements requirements) {
		final boolean usesInputCache = requirements.getCacheMetadata().getCacheMode() != CacheUsageMode.DONT_USE_CACHES && Caster.dynamicCast(datasourceItem, DependantDataSourceItem.class) != null;
		final String inCacheDbName = (usesInputCache ? this.getDatabaseMapper().getInputCacheDatabaseName(datasourceItem) : null);
		Func__1<IList__1<IDataColumn>> action = new Func__1<IList__1<IDataColumn>>(){
			@Override
			public IList__1<IDataColumn> invoke() {
				IList__1<IDataColumn> result;
				if (usesInputCache 
					&& requirements.getCacheMetadata().getCacheMode() != CacheUsageMode.REBUILD_CACHES 
					&& getTableManager().existsSchema(inCacheDbName, InputCacheTable) 
					&& (requirements.getCacheMetadata().getCacheMode() == CacheUsageMode.USE_EVEN_IF_EXPIRED 
						|| !expired(inCacheDbName, requirements.getExpiration())))
				{
					result = getTableManager().getSchema(inCacheDbName, InputCacheTable);
				}
				else
				{
					result = provider.getSchema(datasourceItem, requirements);
					//obvious limitation here is that the schema alone will not detect data updates. users will need to provide expiration settings so that it can regenerate the schema @ periodic intervals. 
					if (usesInputCache)
					{
						getTableManager().createSchema(inCacheDbName, InputCacheTable, result);
					}
				}
				return result;
			}
		};
		if (usesInputCache)
		{
			// The key is prefixed with "SCHEMA: ", so schema work gets a different key from data
			// work, which getData keys by the bare input database name.
			return getProcessQueueManager().<IList__1<IDataColumn>>enqueueAndRun(
					new TypeInfo(IList__1.class, new TypeInfo[0]), 
					StringHelper.format("SCHEMA: {0}", inCacheDbName), action);
		} 
		else
		{
			return action.invoke();
		}
	}

	@Override
	public ITabularData getData(final IIncrementalDataProvider provider, final IDataRequirements datareqs, final IAdvancedTableBuilder builder) {
		ITabularData result;
		final boolean usesInputCache = this.usesInputCache(provider, datareqs);
		final boolean usesOutputCache = this.usesOutputCache(provider, datareqs);

		if (!usesInputCache 
			&& !usesOutputCache) //1.no caching
		{
			provider.loadData(builder, datareqs);
			result = builder.getData();
		}
		else   //2. caching
		{
			// Requires the first transformation to be an IRetrieveTransformation, or the cast
			// throws ClassCastException.
			final IRetrieveTransformation retrieve = (IRetrieveTransformation) EnumerableLinq.<IDataTransformation>first(new TypeInfo(IDataTransformation.class), datareqs.getTransformations());
			final String inCacheDbName = (usesInputCache ? this.getDatabaseMapper().getInputCacheDatabaseName(retrieve.getDataSourceItem()) : null);
			// The output database name depends on the source item and on the whole chain of
			// transformations followed by post-processing.
			final String outCacheDbName = (usesOutputCache ? this.getDatabaseMapper().getOutputCacheDatabaseName(retrieve.getDataSourceItem(), EnumerableLinq.<IDataTransformation>concat(new TypeInfo(IDataTransformation.class), datareqs.getTransformations(), datareqs.getPostProcessing())) : null);
			final IList__1<IDataColumn> fullSchema = retrieve.getSourceSchema();
			final IList__1<IDataColumn> columns = retrieve.getRequiredColumns(); 
			// Last resort: loads from the provider through a builder set up to write whichever
			// cache levels are enabled, buffering up to MaxBufferedRows rows per insert batch.
			final Func__1<ITabularData> loadDataAction = new Func__1<ITabularData>(){
				@Override
				public ITabularData invoke() {
					final CacheBuilderSettings inCache = (usesInputCache ? new CacheBuilderSettings(inCacheDbName, InputCacheTable, fullSchema, columns, MaxBufferedRows) : null);
					final CacheBuilderSettings outCache = (usesOutputCache ? new CacheBuilderSettings(outCacheDbName, OutputCacheTable, MaxBufferedRows) : null);
					final IAdvancedTableBuilder tableBuilder = setupCache(builder, inCache, outCache);
					if (usesInputCache)
					{
						// Replaces the required columns with every source-schema column, so the
						// provider loads full rows for the input cache.
						DataCacheManager.adjustRetrieve(retrieve);
					}
					provider.loadData(tableBuilder, datareqs);
					return tableBuilder.getData();
				}
			};

			// Serves data from the input cache under the same validity checks as getSchema, or
			// falls back to loadDataAction.
			final Func__1<ITabularData> inputQueueAction = new Func__1<ITabularData>(){
				@Override
				public ITabularData invoke() {
					ITabularData result;
					if (usesInputCache
						&& datareqs.getCacheMetadata().getCacheMode() != CacheUsageMode.REBUILD_CACHES
						&& getTableManager().exists(inCacheDbName, InputCacheTable)
						&& (datareqs.getCacheMetadata().getCacheMode() == CacheUsageMode.USE_EVEN_IF_EXPIRED 
							|| !expired(inCacheDbName, datareqs.getExpiration())))
					{
						ISqlSelectStatement query = buildQuery(inCacheDbName, InputCacheTable);
						final CacheBuilderSettings outCache = (usesOutputCache ? new CacheBuilderSettings(outCacheDbName, OutputCacheTable, MaxBufferedRows) : null);
						// Only the output cache is set up here, so rows read from the input cache
						// can fill the output cache but are not written back into the input cache.
						final IAdvancedTableBuilder tableBuilder = setupCache(builder, null, outCache);

						final IList__1<IDataColumn> schema = getTableManager().getSchema(inCacheDbName, InputCacheTable);
						// Maps each required column to its position in the cached schema by field
						// name, with null for a missing one. Example: cached [A,B,C], required
						// [C,A] gives [2,0].
						final List__1<Number> columnMap = EnumerableLinq.toList(new TypeInfo(Number.class, new TypeInfo[0]),
								EnumerableLinq.<IDataColumn, Number>select(new TypeInfo(IDataColumn.class), new TypeInfo(Number.class, new TypeInfo[0]), retrieve.getRequiredColumns(), 
								new Func__2<IDataColumn, Number>()
								{
									@Override
									public Number invoke(IDataColumn r) {
										return DataCacheManager.getColumnIndex(r, schema);
									}
								}
							));

						
						// An empty cached schema skips the row scan, leaving the builder with no
						// rows.
						if (EnumerableLinq.<IDataColumn>any(new TypeInfo(IDataColumn.class), schema))
						{
							getTableManager().forEachRow(inCacheDbName, query, schema, new Action__1<IList__1<Object>>()
								{
								@Override
								public void invoke(IList__1<Object> row) {
									tableBuilder.addRow(DataCacheManager.project(row, columnMap));
								}
								});
						}
						result = tableBuilder.getData();
					}
					else
					{
						result = loadDataAction.invoke();
					}
					return result;
				}
			};

			// Outermost level: serves the already-transformed result from the output cache when
			// valid, otherwise delegates to the input level.
			Func__1<ITabularData> outputQueueAction = new Func__1<ITabularData>(){
				@Override
				public ITabularData invoke() {
					ITabularData result;
					if (usesOutputCache 
						&& datareqs.getCacheMetadata().getCacheMode() != CacheUsageMode.REBUILD_CACHES 
						&& getTableManager().exists(outCacheDbName, OutputCacheTable) 
						&& (datareqs.getCacheMetadata().getCacheMode() == CacheUsageMode.USE_EVEN_IF_EXPIRED 
							|| !expired(outCacheDbName, datareqs.getExpiration())))
					{
						ISqlSelectStatement query = buildQuery(outCacheDbName, OutputCacheTable);
						// Columns are added from the stored schema before any row, and rows are
						// added as stored without projection.
						final IAdvancedTableBuilder tableBuilder = builder.getFormatterBuilder();

						IList__1<IDataColumn> schema = getTableManager().getSchema(outCacheDbName, OutputCacheTable);

						IEnumerator__1<IDataColumn> en = schema.getEnumerator();
						while (en.moveNext())
						{
							
							final IDataColumn column = en.getCurrent();
							tableBuilder.addColumn(column);							
						}

						if (EnumerableLinq.<IDataColumn>any(new TypeInfo(IDataColumn.class), schema))
						{
							getTableManager().forEachRow(outCacheDbName, query, schema, new Action__1<IList__1<Object>>()
								{
								@Override
								public void invoke(IList__1<Object> row) {
									tableBuilder.addRow(row);
								}
								});
						}

						result = tableBuilder.getData();
					}
					else
					{
						// The input level runs under its own key, the input database name, when
						// the input cache is used.
						result = (usesInputCache ? getProcessQueueManager().<ITabularData>enqueueAndRun(new TypeInfo(ITabularData.class), inCacheDbName, inputQueueAction) : inputQueueAction.invoke());
					}
					return result;
				}
			};

			// Entry point of the nested lookup: output level, then input level, then the provider.
			result = (usesOutputCache ? this.getProcessQueueManager().<ITabularData>enqueueAndRun(new TypeInfo(ITabularData.class), outCacheDbName, outputQueueAction) : outputQueueAction.invoke());
		}

		return result;
	}

	/**
	 * Returns true when no creation time is recorded, or when the age is at least the expiration;
	 * in that case it also touches the database. With an expiration of 0, any cache of
	 * non-negative age counts as expired.
	 */
	private boolean expired(String db, long expiration) {
		boolean result = true;
		Calendar created = this.getDatabaseMapper().getCreatedOn(db);
		if (!NullUtil.nullableEquals(created, null))
		{
			// DateHelpers.subtract gives the age (now minus created); it is compared to expiration
			// as a long.
			if (NullUtil.nullableGreaterThanOrEqual(Long.valueOf(DateHelpers.subtract(Calendar.getInstance(), created)), Long.valueOf(expiration))){
				// has expired.  make sure to touch 
				this.getDatabaseMapper().touch(db);

			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Linear scan that returns the index of the first field-name match, or null if none matches.
	 */
	private static Number getColumnIndex(IDataColumn c, IList__1<IDataColumn> columns) {
		Number result = null;
		for (int i = 0; i < columns.getCount(); i++)
		{
			if (StringHelper.areEqual(columns.getItem(i).getFieldName(), c.getFieldName()))
			{
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds a new row in map order. Example: record [a,b,c] with map [2,null,0] gives [c,null,a];
	 * a null index becomes a null cell.
	 */
	private static IList__1<Object> project(final IList__1<Object> record, IEnumerable__1<Number> map) {
		return EnumerableLinq.toList(new TypeInfo(Object.class),
				EnumerableLinq.<Number, Object>select(new TypeInfo(Number.class, new TypeInfo[0]), new TypeInfo(Object.class), map, 
				new Func__2<Number, Object>()
				{
					@Override
					public Object invoke(Number i) {
						return (NullUtil.nullableNotEquals(i, null) ? record.getItem(i.intValue()) : null);
					}
				}));
	}

	private static void adjustRetrieve(IRetrieveTransformation retrieve) {
		// Clears the list in place and refills it, so the retrieve transformation itself is
		// changed for later readers.
		retrieve.getRequiredColumns().clear();
		IEnumerator__1<IDataColumn> en = retrieve.getSourceSchema().getEnumerator();
		while (en.moveNext())
		{
			IDataColumn c = en.getCurrent();
			retrieve.getRequiredColumns().add(c);
		}
	}

	/**
	 * Configures the passed builder in place and returns that same instance; null settings leave
	 * that cache level untouched.
	 */
	private IAdvancedTableBuilder setupCache(IAdvancedTableBuilder builder, ICacheBuilderSettings inputCacheSettings, ICacheBuilderSettings outputCacheSettings) {
		if (inputCacheSettings != null)
		{
			builder.setupInputCache(inputCacheSettings);
		}
		if (outputCacheSettings != null)
		{
			builder.setupOutputCache(outputCacheSettings);
		}
		return builder;

	}

	private ISqlSelectStatement buildQuery(String databaseName, String tableName) {
		// Selects every stored column by column name from the table, aliased to its own name, with
		// no filter.
		SqlSelectStatement result = new SqlSelectStatement(new SqlFromExpression(new SqlTableReference(tableName), tableName));
		IEnumerator__1<IDataColumn> en = this.getTableManager().getSchema(databaseName, tableName).getEnumerator();
		while (en.moveNext())
		{
			IDataColumn c = en.getCurrent();
			result.getSelect().add(new SqlSelectExpression(new SqlColumnReference(tableName, c.getColumnName()), c.getColumnName()));
		}
		return result;
	}

	/**
	 * Applies only when caching is not disabled and the retrieved source is a
	 * DependantDataSourceItem; the provider argument is not consulted.
	 */
	private boolean usesInputCache(IDataProvider provider, IDataRequirements datareqs) {
		IRetrieveTransformation retrieve = (IRetrieveTransformation) EnumerableLinq.<IDataTransformation>first(new TypeInfo(IDataTransformation.class), datareqs.getTransformations());
		return datareqs.getCacheMetadata().getCacheMode() != CacheUsageMode.DONT_USE_CACHES && Caster.dynamicCast(retrieve.getDataSourceItem(), DependantDataSourceItem.class) != null;
	}

	private boolean usesOutputCache(IDataProvider provider, IDataRequirements datareqs) {
		// Applies to every source whenever caching is not disabled.
		return datareqs.getCacheMetadata().getCacheMode() != CacheUsageMode.DONT_USE_CACHES;
	}
}
