/*
 * Gives every visitEnter and visitLeave overload a default of true, so a concrete visitor
 * overrides only the node kinds it handles and traversal passes through all the others. The accept
 * methods call these in pairs around their children; a false return stops that node's walk and is
 * passed up to its parent. Being abstract, the class is used only through subclasses.
 */
package com.lorvotor.controls;

public abstract class SqlVisitorBase implements ISqlVisitor {
	/**
	 * An override of visitEnter that returns false skips that node's children and its visitLeave,
	 * because each accept joins them with &&. The node's accept then returns false.
	 */
	public boolean visitEnter(ISqlSelectStatement sqlexp) {
		return true;
	}
	/**
	 * visitLeave runs only after visitEnter and all children returned true, and its result becomes
	 * the node's accept result.
	 */
	public boolean visitLeave(ISqlSelectStatement sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlSelectExpression sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlSelectExpression sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlColumnReference sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlColumnReference sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlDateTimeAggregatedColumn sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlDateTimeAggregatedColumn sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlAggregatedExpression sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlAggregatedExpression sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlLiteralValue sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlLiteralValue sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlAggregation sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlAggregation sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlOperation sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlOperation sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlFromExpression sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlFromExpression sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlTableReference sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlTableReference sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlDatasourceReference sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlDatasourceReference sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlSubqueryExpression sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlSubqueryExpression sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlJoinExpression sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlJoinExpression sqlexp) {
		return true;
	}
	/**
	 * Compound conditions and comparisons call these pairs around their operand lists, so an
	 * override sees each nested operand between the enclosing enter and leave calls.
	 */
	public boolean visitEnter(ISqlCompundCondition sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlCompundCondition sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlComparison sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlComparison sqlexp) {
		return true;
	}
	public boolean visitEnter(ISqlOrderByExpression sqlexp) {
		return true;
	}
	public boolean visitLeave(ISqlOrderByExpression sqlexp) {
		return true;
	}
}
