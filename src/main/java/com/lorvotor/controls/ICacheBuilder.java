/*
 * Receives columns and rows for a cache, flushes them, runs an action on each row selected by a
 * select statement, and exposes its settings.
 */
package com.lorvotor.controls;

public interface ICacheBuilder
{
	void addColumn(IDataColumn column);

	void addRow(IList__1 <Object> row);

	void flush();

	void forEachRow(ISqlSelectStatement expr, Action__1<IList__1<Object>> action);

	ICacheBuilderSettings getSettings();
}
