/*
 * Whole select statement: select, from, join chain, where, group by and order by lists, plus
 * distinct, limit and percent settings. It is itself an expression, so subqueries and aggregations
 * nest one.
 */
package com.lorvotor.controls;

public interface ISqlSelectStatement extends ISqlExpression
{
	boolean getDistinct();
	IList__1<ISqlFromExpression> getFrom();
	IList__1<ISqlFieldExpression> getGroupBy();
	IList__1<ISqlJoinExpression> getJoinChain();
	/**
	 * Limit is a Number reference, so it may be null as well as any numeric value.
	 */
	Number getLimit();
	IList__1<ISqlOrderByExpression> getOrderBy();
	boolean getPercent();
	IList__1<ISqlSelectExpression> getSelect();
	IList__1<ISqlConditionExpression> getWhere();
	boolean setDistinct(boolean value);
	Number setLimit(Number value);
	boolean setPercent(boolean value);
}
