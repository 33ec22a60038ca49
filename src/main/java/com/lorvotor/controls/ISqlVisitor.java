/*
 * Visitor over the SQL expression tree, with one visitEnter and one visitLeave overload for each
 * of sixteen node types, all returning a boolean. Overloads are chosen by the argument's static
 * type at compile time, so a node's accept must pass itself typed as its own node interface to
 * reach the matching pair. Adding a node type means adding a pair here, which every implementing
 * visitor then has to implement.
 */
package com.lorvotor.controls;

public interface ISqlVisitor
{
	/**
	 * Enter overloads, ordered alphabetically by node type.
	 */
	boolean visitEnter(ISqlAggregatedExpression node);
	boolean visitEnter(ISqlAggregation node);
	boolean visitEnter(ISqlColumnReference node);
	boolean visitEnter(ISqlComparison node);
	boolean visitEnter(ISqlCompundCondition node);
	boolean visitEnter(ISqlDatasourceReference node);
	boolean visitEnter(ISqlDateTimeAggregatedColumn node);
	boolean visitEnter(ISqlFromExpression node);
	boolean visitEnter(ISqlJoinExpression node);
	boolean visitEnter(ISqlLiteralValue node);
	boolean visitEnter(ISqlOperation node);
	boolean visitEnter(ISqlOrderByExpression node);
	boolean visitEnter(ISqlSelectExpression node);
	boolean visitEnter(ISqlSelectStatement node);
	boolean visitEnter(ISqlSubqueryExpression node);
	boolean visitEnter(ISqlTableReference node);
	/**
	 * Leave overloads, covering the same sixteen node types in the same order as the enter group.
	 */
	boolean visitLeave(ISqlAggregatedExpression node);
	boolean visitLeave(ISqlAggregation node);
	boolean visitLeave(ISqlColumnReference node);
	boolean visitLeave(ISqlComparison node);
	boolean visitLeave(ISqlCompundCondition node);
	boolean visitLeave(ISqlDatasourceReference node);
	boolean visitLeave(ISqlDateTimeAggregatedColumn node);
	boolean visitLeave(ISqlFromExpression node);
	boolean visitLeave(ISqlJoinExpression node);
	boolean visitLeave(ISqlLiteralValue node);
	boolean visitLeave(ISqlOperation node);
	boolean visitLeave(ISqlOrderByExpression node);
	boolean visitLeave(ISqlSelectExpression node);
	boolean visitLeave(ISqlSelectStatement node);
	boolean visitLeave(ISqlSubqueryExpression node);
	boolean visitLeave(ISqlTableReference node);
}
