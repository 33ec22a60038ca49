/*
 * Buffers rows and writes them in batches through an ITableManager into the database and table
 * named by an ICacheBuilderSettings. Columns must be added before any row is buffered and before
 * the table exists. addRow triggers flush once the buffer reaches the configured size. The first
 * flush that has columns creates the table. forEachRow flushes pending rows first so the query
 * sees them, then reads back using the schema list.
 */
package com.lorvotor.controls;

public class CacheBuilder implements ICacheBuilder {
	private ITableManager getTableManager() { return _tableManager; }
	private ITableManager setTableManager(ITableManager value) { _tableManager = value; return value; }
	private ITableManager _tableManager;

	private boolean getIsCreated() { return _isCreated; }
	private boolean setIsCreated(boolean value) { _isCreated = value; return value; }
	private boolean _isCreated;

	private IList__1<IList__1<Object>> getRowsBuffer() { return _rowsBuffer; }
	private IList__1<IList__1<Object>> setRowsBuffer(IList__1<IList__1<Object>> value) { _rowsBuffer = value; return value; }
	private IList__1<IList__1<Object>> _rowsBuffer;

	public ICacheBuilderSettings getSettings() { return _settings; }
	private ICacheBuilderSettings setSettings(ICacheBuilderSettings value) { _settings = value; return value; }
	private ICacheBuilderSettings _settings;

	public CacheBuilder(ITableManager tableManager, ICacheBuilderSettings settings) {
		setTableManager(tableManager);
		setSettings(settings);
		setRowsBuffer(new List__1<>(new TypeInfo(IList__1.class, new TypeInfo[0])));
	}

	public void addColumn(IDataColumn column) {
		// The check runs before either list is appended, so a rejected column leaves schema and
		// columns unchanged.
		if (EnumerableLinq.any(new TypeInfo(IList__1.class, new TypeInfo[0]), getRowsBuffer()) || getIsCreated())		// rows were added before
			throw new UnsupportedOperationException("Cant add columns after rows were added or table was created");

		// Each column goes into both lists: the schema is used to read rows back, and the columns
		// are used to create the table and insert rows.
		getSettings().getSchema().add(column);
		getSettings().getColumns().add(column);		// column data would be passed
	}

	public void addRow(IList__1<Object> row) {
		getRowsBuffer().add(row);

		// With a buffer size of 3, the third addRow flushes. A size of 0 or less flushes on every
		// row.
		if (getRowsBuffer().getCount() >= getSettings().getBufferSize())
			flush();
	}

	public void flush() {
		// With no columns, flush does nothing and the rows stay buffered.
		if (EnumerableLinq.any(new TypeInfo(IDataColumn.class), getSettings().getColumns())) {		// column was added
			if (!getIsCreated()) {		// first flush() call
				getTableManager().create(getSettings().getDatabase(), getSettings().getTable(), getSettings().getColumns());
				setIsCreated(true);
			}

			if (EnumerableLinq.any(new TypeInfo(IList__1.class, new TypeInfo[0]), getRowsBuffer())) {
				// Each row is copied into a new list where any value that is an ITotalValue
				// becomes null and every other value passes through. For example, [a, total, 5] is
				// inserted as [a, null, 5].
				List__1<IList__1<Object>> data = EnumerableLinq.toList(new TypeInfo(IList__1.class, new TypeInfo[0]), EnumerableLinq.cast(new TypeInfo(IList__1.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(IList__1.class, new TypeInfo[0]), new TypeInfo(List__1.class, new TypeInfo[0]), getRowsBuffer(), new Func__2<IList__1<Object>, List__1<Object>>() {
					public List__1<Object> invoke(final IList__1<Object> row) {
						return EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Object.class), new TypeInfo(Object.class), row, new Func__2<Object, Object>() {
							public Object invoke(final Object v) {
								return Caster.dynamicCast(v, ITotalValue.class) != null ? null : v; } }));
			}}))); getTableManager().insert(getSettings().getDatabase(), getSettings().getTable(), getSettings().getColumns(), data);
				// The buffer is cleared only after insert returns, so if insert throws, the rows
				// remain buffered.
				getRowsBuffer().clear(); }}
	}

	public void forEachRow(ISqlSelectStatement query, Action__1<IList__1<Object>> rowProcessor) {
		flush();	// automatic 'SELECT' flush

		// When the schema is empty, rowProcessor is never called.
		if (EnumerableLinq.any(new TypeInfo(IDataColumn.class), getSettings().getSchema())) {
			getTableManager().forEachRow(getSettings().getDatabase(), query, getSettings().getSchema(), rowProcessor);
		}
	}
}
