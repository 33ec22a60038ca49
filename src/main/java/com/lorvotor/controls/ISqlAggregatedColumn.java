/*
 * Field expression naming a column, its table alias and an aggregation.
 */
package com.lorvotor.controls;

public interface ISqlAggregatedColumn extends ISqlFieldExpression
{
	AggregationType getAggregation();
	String getColumnName();
	String getTableAlias();
}
