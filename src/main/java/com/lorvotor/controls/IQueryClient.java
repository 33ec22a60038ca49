/*
 * Client that, for a data source and custom query, returns a column schema or hands loaded data to
 * an ITableBuilder sink.
 */
package com.lorvotor.controls;

public interface IQueryClient
{
	IList__1<IDataColumn> getSchema(DataSourceItem db, ICustomQuery query);
	void loadData(DataSourceItem db, ICustomQuery query, ITableBuilder dataSink);
}
