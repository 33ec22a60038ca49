/*
 * Column reference with table alias and a date aggregation.
 */
package com.lorvotor.controls;

public interface ISqlDateTimeAggregatedColumn extends ISqlFieldExpression
{
	DateAggregationType getAggregation();
	String getColumnName();
	String getTableAlias();
}
