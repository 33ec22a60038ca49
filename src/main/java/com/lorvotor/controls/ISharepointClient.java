/*
 * Query client that can also build a custom query from a data source and column list.
 */
package com.lorvotor.controls;

public interface ISharepointClient extends IQueryClient
{
	ICustomQuery createQuery(DataSourceItem db, IList__1<IDataColumn> columns);
}
