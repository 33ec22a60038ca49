/*
 * Wraps a nested select statement as an expression. Its accept runs the subquery's full traversal
 * between this node's enter and leave.
 */
package com.lorvotor.controls;

public class SqlSubqueryExpression extends SqlExpression implements ISqlSubqueryExpression {
	private ISqlSelectStatement _subquery;
	public SqlSubqueryExpression(ISqlSelectStatement subquery) {
		this.setSubquery(subquery);
	}

	private ISqlSelectStatement setSubquery(ISqlSelectStatement value) {
		_subquery = value;
		return value;
	}
	
	public ISqlSelectStatement getSubquery() {
		return _subquery;
	}
	public boolean accept(final ISqlVisitor visitor) {
		// A null subquery throws NullPointerException here, once visitEnter has returned true.
		return visitor.visitEnter(this) && this.getSubquery().accept(visitor) && visitor.visitLeave(this);
	}
}
