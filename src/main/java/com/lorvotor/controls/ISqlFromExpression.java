/*
 * From entry pairing a table source expression with a table alias.
 */
package com.lorvotor.controls;

public interface ISqlFromExpression extends ISqlExpression
{
	String getTableAlias();
	ISqlDataSourceExpression getTableExpression();
}
