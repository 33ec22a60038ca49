/*
 * Represents a join: a join type, the joined FROM entry and a list of join conditions. The
 * constructor creates that list empty, so conditions are added by mutating the list from
 * getJoinConditions. accept walks the joined table first and then each condition, between
 * visitEnter and visitLeave.
 */
package com.lorvotor.controls;

public class SqlJoinExpression extends SqlExpression implements ISqlJoinExpression {
	private IList__1<ISqlConditionExpression> _joinConditions;
	private ISqlFromExpression _joinTable;
	private JoinType _joinType;
	public SqlJoinExpression(com.lorvotor.controls.JoinType joinType, ISqlFromExpression joinTable) {
		this.setJoinType(joinType);
		this.setJoinTable(joinTable);
		// The list is created here and its setter is private, so getJoinConditions never returns
		// null and always returns this same list.
		this.setJoinConditions(new List__1<ISqlConditionExpression>(new TypeInfo(ISqlConditionExpression.class)));
	}

	private com.lorvotor.controls.JoinType setJoinType(com.lorvotor.controls.JoinType value) {
		_joinType = value;
		return value;
	}
	
	public com.lorvotor.controls.JoinType getJoinType() {
		return _joinType;
	}
	private ISqlFromExpression setJoinTable(ISqlFromExpression value) {
		_joinTable = value;
		return value;
	}
	
	public ISqlFromExpression getJoinTable() {
		return _joinTable;
	}
	private IList__1<ISqlConditionExpression> setJoinConditions(IList__1<ISqlConditionExpression> value) {
		_joinConditions = value;
		return value;
	}
	
	public IList__1<ISqlConditionExpression> getJoinConditions() {
		return _joinConditions;
	}
	public boolean accept(final ISqlVisitor visitor) {
		class AcceptContext {
			public ISqlVisitor visitor = null;
		}
		AcceptContext context = new AcceptContext();
		context.visitor = visitor;
		// Order: enter, joined table, conditions, leave. A false at any step skips everything
		// after it, so a table whose accept returns false stops the conditions from being visited.
		return context.visitor.visitEnter(this) && this.getJoinTable().accept(context.visitor) && EnumerableLinq.all(new TypeInfo(ISqlConditionExpression.class), 
				this.getJoinConditions(), 
				new Func__2<ISqlConditionExpression, Boolean>() {
					public Boolean invoke(final ISqlConditionExpression j) {
						{
							return j.accept(context.visitor);
						}
					}
				}) && context.visitor.visitLeave(this);
	}
}
