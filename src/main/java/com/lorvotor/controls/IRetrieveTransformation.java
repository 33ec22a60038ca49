/*
 * Retrieve step settings: the data source item, the columns it requires and the source schema.
 */
package com.lorvotor.controls;

public interface IRetrieveTransformation extends IDataTransformation
{
	DataSourceItem getDataSourceItem();
	IList__1<IDataColumn> getRequiredColumns();
	IList__1<IDataColumn> getSourceSchema();
}
