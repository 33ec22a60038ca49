/*
 * Pairs a custom query with a list of schema columns.
 */
package com.lorvotor.controls;

public interface IClientQuery
{
	ICustomQuery getCustomQuery();

	IList__1<IDataColumn> getSchema();
}
