package com.lorvotor.controls;

/**
 * A data source produced by a nested select statement.
 */
public interface ISqlSubqueryExpression extends ISqlDataSourceExpression
{
	ISqlSelectStatement getSubquery();
}
