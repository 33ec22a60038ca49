/*
 * Field expression referring to a column by name and table alias.
 */
package com.lorvotor.controls;

public interface ISqlColumnReference extends ISqlFieldExpression
{
	String getColumnName();
	String getTableAlias();
}
