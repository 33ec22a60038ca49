/*
 * Holds the target database and table, the schema and column lists, and the buffer size that
 * CacheBuilder reads. The setters are private, so these references are fixed after construction,
 * but the lists themselves can still be appended to.
 */
package com.lorvotor.controls;

public class CacheBuilderSettings implements ICacheBuilderSettings {
	public String getDatabase() { return _database; }
	private String setDatabase(String value) { _database = value; return value; }
	private String _database;

	public String getTable() { return _table; }
	private String setTable(String value) { _table = value; return value; }
	private String _table;

	public IList__1<IDataColumn> getSchema() { return _schema; }
	private IList__1<IDataColumn> setSchema(IList__1<IDataColumn> value) { _schema = value; return value; }
	private IList__1<IDataColumn> _schema;

	public IList__1<IDataColumn> getColumns() { return _columns; }
	private IList__1<IDataColumn> setColumns(IList__1<IDataColumn> value) { _columns = value; return value; }
	private IList__1<IDataColumn> _columns;

	public int getBufferSize() { return _bufferSize; }
	private int setBufferSize(int value) { _bufferSize = value; return value; }
	private int _bufferSize;

	public CacheBuilderSettings(String database, String table, int bufferSize) {
		setDatabase(database);
		setTable(table);
		// Two separate empty lists are created here; CacheBuilder.addColumn fills both.
		setSchema(new List__1<>(new TypeInfo(IDataColumn.class)));
		setColumns(new List__1<>(new TypeInfo(IDataColumn.class)));
		setBufferSize(bufferSize);
	}

	public CacheBuilderSettings(String database, String table, IList__1<IDataColumn> schema, IList__1<IDataColumn> columns, int bufferSize) {
		setDatabase(database);
		setTable(table);
		// The given lists are stored as passed, so the caller and this object share them and can
		// pass the same list twice.
		setSchema(schema);
		setColumns(columns);
		setBufferSize(bufferSize);
	}
}
