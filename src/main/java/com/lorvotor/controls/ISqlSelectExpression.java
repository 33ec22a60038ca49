/*
 * Select-list entry: a field expression and its column alias.
 */
package com.lorvotor.controls;

public interface ISqlSelectExpression extends ISqlExpression
{
	String getColumnAlias();
	ISqlFieldExpression getColumnExpression();
}
