/*
 * Holds a compound condition node: an operator string joining a list of nested condition
 * expressions, both set once in the constructor. accept wraps the operands' own accept calls
 * between visitEnter and visitLeave, so a visitor sees every nested condition inside this node's
 * enter/leave pair.
 */
package com.lorvotor.controls;

public class SqlCompundCondition extends SqlExpression implements ISqlCompundCondition {
	private IList__1<ISqlConditionExpression> _operands;
	private String _operator;
	public SqlCompundCondition(String op, IList__1<ISqlConditionExpression> operands) {
		this.setOperator(op);
		this.setOperands(operands);
	}

	private String setOperator(String value) {
		_operator = value;
		return value;
	}
	
	public String getOperator() {
		return _operator;
	}
	private IList__1<ISqlConditionExpression> setOperands(IList__1<ISqlConditionExpression> value) {
		_operands = value;
		return value;
	}
	
	public IList__1<ISqlConditionExpression> getOperands() {
		return _operands;
	}
	public boolean accept(final ISqlVisitor visitor) {
		class AcceptContext {
			public ISqlVisitor visitor = null;
		}
		AcceptContext context = new AcceptContext();
		context.visitor = visitor;
		// Each operand's accept result becomes the predicate value for all(). A false from
		// visitEnter skips the operands and visitLeave, and a false from all() skips visitLeave.
		return context.visitor.visitEnter(this) && EnumerableLinq.all(new TypeInfo(ISqlConditionExpression.class), 
				getOperands(), 
				new Func__2<ISqlConditionExpression, Boolean>() {
					public Boolean invoke(final ISqlConditionExpression o) {
						{
							return o.accept(context.visitor);
						}
					}
				}) && context.visitor.visitLeave(this);
	}
}
