/*
 * Describes a cache target by database and table name, a buffer size, and two column lists, one
 * for columns and one for schema.
 */
package com.lorvotor.controls;

public interface ICacheBuilderSettings
{
	int getBufferSize();

	IList__1<IDataColumn> getColumns();

	String getDatabase();

	IList__1<IDataColumn> getSchema();

	String getTable();
}
