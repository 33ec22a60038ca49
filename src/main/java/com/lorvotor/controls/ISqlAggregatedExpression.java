/*
 * Field expression applying an aggregation to another field expression.
 */
package com.lorvotor.controls;

public interface ISqlAggregatedExpression extends ISqlFieldExpression
{
	AggregationType getAggregation();
	ISqlFieldExpression getExpression();
}
