/*
 * Pairs a data source expression with an alias string for one FROM entry. accept visits the table
 * expression between this node's enter and leave, and the alias is never visited.
 */
package com.lorvotor.controls;

public class SqlFromExpression extends SqlExpression implements ISqlFromExpression {
	private String _tableAlias;
	private ISqlDataSourceExpression _tableExpression;
	public SqlFromExpression(ISqlDataSourceExpression tableExpression, String tableAlias) {
		this.setTableExpression(tableExpression);
		this.setTableAlias(tableAlias);
	}

	private ISqlDataSourceExpression setTableExpression(ISqlDataSourceExpression value) {
		_tableExpression = value;
		return value;
	}
	
	public ISqlDataSourceExpression getTableExpression() {
		return _tableExpression;
	}
	private String setTableAlias(String value) {
		_tableAlias = value;
		return value;
	}
	
	public String getTableAlias() {
		return _tableAlias;
	}
	public boolean accept(final ISqlVisitor visitor) {
		// If the table expression is null, this throws NullPointerException, but only after
		// visitEnter has returned true.
		return visitor.visitEnter(this) && this.getTableExpression().accept(visitor) && visitor.visitLeave(this);
	}
}
