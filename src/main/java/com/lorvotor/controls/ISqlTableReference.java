package com.lorvotor.controls;

/**
 * A data source that names a table directly.
 */
public interface ISqlTableReference extends ISqlDataSourceExpression
{
	String getTableName();
}
