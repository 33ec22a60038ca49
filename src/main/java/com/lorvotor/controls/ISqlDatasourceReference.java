/*
 * Table source pointing at a DataSourceItem.
 */
package com.lorvotor.controls;

public interface ISqlDatasourceReference extends ISqlDataSourceExpression
{
	DataSourceItem getTableSource();
}
