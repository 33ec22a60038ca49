/*
 * Maps a cache key to the name of a temporary database and keeps each mapping in table
 * CACHEMAPPINGS of RPLUS.db, with columns KEY, CRDATE and DB. Input keys are the data source
 * signature; output keys append the transformations joined with "|". check looks up the key. If no
 * row exists, it gets a new database name from the table manager and inserts a row stamped with
 * the current time. This lookup-and-insert runs as a function queued through the process queue
 * manager under RplusDb. getCreatedOn reads CRDATE for a database name, and touch resets it to
 * now.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class CacheDatabaseMapper implements ICacheDatabaseMapper {
	public static final String RplusDb = "RPLUS.db";
	public static final String CacheMappingsTbl = "CACHEMAPPINGS";

	/**
	 * The table manager is resolved from the service resolver on first use and then kept in the
	 * field.
	 */
	private ITableManager getTableManager() {
		return internalTableManager != null ? internalTableManager : (
		internalTableManager = getServiceResolver().<ITableManager>resolve(new TypeInfo(ITableManager.class)));
	}
	private ITableManager internalTableManager;

	private IProcessQueueManager getProcessQueueManager() {
		return internalProcessQueueManager != null ? internalProcessQueueManager : (
		internalProcessQueueManager = getServiceResolver().<IProcessQueueManager>resolve(new TypeInfo(IProcessQueueManager.class)));
	}
	private IProcessQueueManager internalProcessQueueManager;

	private IServiceResolver getServiceResolver() { return _serviceResolver; }
	private IServiceResolver setServiceResolver(IServiceResolver value) { _serviceResolver = value; return value; }
	private IServiceResolver _serviceResolver;

	/**
	 * Column order matters: getCreatedOn reads index 1 as CRDATE, check reads index 2 as DB, and
	 * rows inserted by check follow this same order.
	 */
	public IList__1<IDataColumn> cacheMappingsSchema = new Object() {public List__1<IDataColumn> invoke() {List__1<IDataColumn> result = new List__1<>(new TypeInfo(IDataColumn.class));result.add(new ColumnMetadata("KEY", DataType.STRING1));result.add(new ColumnMetadata("CRDATE", DataType.DATE_TIME));result.add(new ColumnMetadata("DB", DataType.STRING1));return result;}}.invoke();

	/**
	 * Carries the name and found row between getCreatedOn and its row callback.
	 */
	class GetCreatedOnState {
		public String dbname;
		public IList__1<Object> row;
	}

	public CacheDatabaseMapper(IServiceResolver serviceResolver) {
		setServiceResolver(serviceResolver);
	}

	public String getInputCacheDatabaseName(final DataSourceItem datasourceItem) {
		String key = datasourceItem.getSignature();
		return check(key, "inputcache");
	}

	public String getOutputCacheDatabaseName(final DataSourceItem datasourceItem, final IEnumerable__1<IDataTransformation> transformations) {
		// With signature S and transformations whose joined text is A|B, the key becomes S:A|B.
		String key = StringHelper.format("{0}:{1}", datasourceItem.getSignature(), TypeHelperString.join(new TypeInfo(IDataTransformation.class), "|", transformations));
		return check(key, "outputcache");
	}

	public Calendar getCreatedOn(final String dbname) {
		final GetCreatedOnState state = new GetCreatedOnState();
		state.dbname = dbname;

		// The table is created if needed, so the query below has a table to read.
		getTableManager().createIfNotExists(RplusDb, CacheMappingsTbl, cacheMappingsSchema);
		state.row = null;

		// Every matching row overwrites state.row, so when several rows match, the last one
		// delivered wins.
		Action__1<IList__1<Object>> collect = new Action__1<IList__1<Object>>() { public void invoke(final IList__1<Object> r) {
			state.row = r;
			}};

		SqlSelectStatement query = new SqlSelectStatement(new SqlFromExpression(new SqlTableReference(CacheMappingsTbl), "M"));
		query.getWhere().add(new SqlComparison("=", new Object() {public List__1<ISqlFieldExpression> invoke() {List__1<ISqlFieldExpression> result = new List__1<>(new TypeInfo(ISqlFieldExpression.class));result.add(new SqlColumnReference("M", "DB"));result.add(new SqlLiteralValue(DataType.STRING1, state.dbname));return result;}}.invoke()));

		getTableManager().forEachRow(RplusDb, query, cacheMappingsSchema, collect);
		// Returns null when no mapping row has this database name.
		return state.row != null ? (Calendar)state.row.getItem(1) : null;
	}

	public void touch(String dbname) {
		IDataColumn keyColumn = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), cacheMappingsSchema, new Func__2<IDataColumn, Boolean>() {
			public Boolean invoke(final IDataColumn c) {
				return StringHelper.areEqual(c.getColumnName(), "DB"); } });
		IDataColumn setColumn = EnumerableLinq.firstOrDefault(new TypeInfo(IDataColumn.class), cacheMappingsSchema, new Func__2<IDataColumn, Boolean>() {
			public Boolean invoke(final IDataColumn c) {
				return StringHelper.areEqual(c.getColumnName(), "CRDATE"); } });
		// The key and set columns are found by name in the schema. CRDATE is set to the current
		// time where DB equals dbname.
		getTableManager().updateByKey(RplusDb, CacheMappingsTbl, keyColumn, dbname, setColumn, Calendar.getInstance());
	}

	private String check(final String key, final String seed) {
		class CheckState {
			public String key;
			public String seed;
			public IList__1<Object> row;
			public Action__1<IList__1<Object>> collect;
			public SqlSelectStatement query;
			public String dbname;
		}
		final CheckState state = new CheckState();
		state.key = key;
		state.seed = seed;

		// Ensures the mapping table exists before the queued lookup reads it.
		getTableManager().createIfNotExists(RplusDb, CacheMappingsTbl, cacheMappingsSchema);

		// The lookup and insert are wrapped in one function and handed to enqueueAndRun for
		// RplusDb; check returns that function's result. State is reset at the start of each run.
		Func__1<String> checkFunc = new Func__1<String>() {
			public String invoke() {
				state.row = null;

				state.collect = new Action__1<IList__1<Object>>() { public void invoke(final IList__1<Object> r) {
					state.row = r;
					}};

				state.query = new SqlSelectStatement(new SqlFromExpression(new SqlTableReference(CacheMappingsTbl), "M"));
				state.query.getWhere().add(new SqlComparison("=", new Object() {public List__1<ISqlFieldExpression> invoke() {List__1<ISqlFieldExpression> result = new List__1<>(new TypeInfo(ISqlFieldExpression.class));result.add(new SqlColumnReference("M", "KEY"));result.add(new SqlLiteralValue(DataType.STRING1, state.key));return result;}}.invoke()));

				getTableManager().forEachRow(RplusDb, state.query, cacheMappingsSchema, state.collect);
				final String item;
				// An existing mapping reuses its stored database name.
				if (state.row != null)
					item = (String)state.row.getItem(2);
				else {
					// The seed is "inputcache" or "outputcache", depending on which public method
					// called check.
					state.dbname = getTableManager().getTemporalDatabaseName(state.seed);

					// The new row holds key, current time and database name, in schema order.
					getTableManager().insert(RplusDb, CacheMappingsTbl, cacheMappingsSchema, new Object() {public List__1<IList__1<Object>> invoke() {List__1<IList__1<Object>> result = new List__1<>(new TypeInfo(IList__1.class, new TypeInfo[0]));result.add(

					new Object() {public List__1<Object> invoke() {List__1<Object> result = new List__1<>(new TypeInfo(Object.class));result.add(state.key);result.add(Calendar.getInstance());result.add(state.dbname);return result;}}.invoke());return result;}}.invoke());

					item = state.dbname;
				}
				return item;
			}		};

		return getProcessQueueManager().<String>enqueueAndRun(new TypeInfo(String.class), RplusDb, checkFunc);
	}
}
