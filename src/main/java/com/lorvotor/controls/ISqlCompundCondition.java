/*
 * Condition combining a list of conditions under one operator string.
 */
package com.lorvotor.controls;

public interface ISqlCompundCondition extends ISqlConditionExpression
{
	IList__1<ISqlConditionExpression> getOperands();
	String getOperator();
}
