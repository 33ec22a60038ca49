/*
 * Condition built from a comparer string and a list of field operands.
 */
package com.lorvotor.controls;

public interface ISqlComparison extends ISqlConditionExpression
{
	String getComparer();
	IList__1<ISqlFieldExpression> getOperands();
}
