/*
 * Service managing tables in named databases: creating them from column lists or tabular data,
 * createIfNotExists, creating schemas, dropping, existence checks for tables and schemas, reading
 * a table's schema, inserting rows, updating one property column of the row matching a key column
 * value, and running a select statement with a callback per row of values. It also maps a unique
 * id to temporal database and table names.
 */
package com.lorvotor.controls;

public interface ITableManager extends IService
{
	void create(String database, String table, IList__1<IDataColumn> columns);
	void create(String database, String table, ITabularData tabularData);
	void createIfNotExists(String database, String table, IList__1<IDataColumn> columns);
	void createSchema(String database, String schema, IList__1<IDataColumn> columns);
	void drop(String database, String table);
	boolean exists(String database, String table);
	boolean existsSchema(String database, String schema);
	void forEachRow(String database, ISqlSelectStatement selectStatement, IList__1<IDataColumn> columns, Action__1<IList__1<Object>> action);
	IList__1<IDataColumn> getSchema(String database, String table);
	String getTemporalDatabaseName(String uniqueId);
	String getTemporalTableName(String uniqueId);
	void insert(String database, String table, IList__1<IDataColumn> columns, IList__1<IList__1<Object>> rowsData);
	void updateByKey(String database, String table, IDataColumn keyColumn, Object keyValue, IDataColumn propertyColumn, Object propertyValue);
}
