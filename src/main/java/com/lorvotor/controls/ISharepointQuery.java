/*
 * Custom query built up by adding fields, filters and orderings, exposing its column list.
 */
package com.lorvotor.controls;

public interface ISharepointQuery extends ICustomQuery
{
	void addField(IDataColumn column);
	void addFilter(IDataFilter condition);
	void addOrderBy(IDataSorting order);
	IList__1<IDataColumn> getColumns();
}
