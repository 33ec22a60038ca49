/*
 * Interface an expression consults for column values, column types, distinct-value checks and
 * aggregation results.
 */
package com.lorvotor.controls;

public interface IEvaluationContext
{
	void aggregate(IExp exp, IList__1<IExp> result);

	boolean distinct(String columnName, Object value);

	Object getAggregationValue(IExp exp);

	DataType getColumnType(String columnName);

	Object getColumnValue(String columnName);
}
