/*
 * Carries an expression, its data type, and lists of aggregation and column-reference expressions.
 */
package com.lorvotor.controls;

public interface IExpressionInfo
{
	IList__1<IExp> getAggregations();

	IList__1<IExp> getColumnReferences();

	DataType getDataType();

	IExp getExpression();
}
