/*
 * Join of one from entry, with a join type and a list of join conditions.
 */
package com.lorvotor.controls;

public interface ISqlJoinExpression extends ISqlExpression
{
	IList__1<ISqlConditionExpression> getJoinConditions();
	ISqlFromExpression getJoinTable();
	JoinType getJoinType();
}
