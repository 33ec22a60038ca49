/*
 * Holds an operator string applied to a list of field operands. accept visits each operand between
 * this node's enter and leave calls. Unlike the comparison and compound nodes, the operands can be
 * replaced after construction through a public setter.
 */
package com.lorvotor.controls;

public class SqlOperation extends SqlExpression implements ISqlOperation {
	private IList__1<ISqlFieldExpression> _operands;
	private String _operator;
	public SqlOperation(String op, IList__1<ISqlFieldExpression> operands) {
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
	/**
	 * Public, so later code may swap in a new operand list; the next accept walks whatever list is
	 * stored then.
	 */
	public IList__1<ISqlFieldExpression> setOperands(IList__1<ISqlFieldExpression> value) {
		_operands = value;
		return value;
	}
	
	public IList__1<ISqlFieldExpression> getOperands() {
		return _operands;
	}
	public boolean accept(final ISqlVisitor visitor) {
		class AcceptContext {
			public ISqlVisitor visitor = null;
		}
		AcceptContext context = new AcceptContext();
		context.visitor = visitor;
		// A false from visitEnter skips the operands and visitLeave; otherwise visitLeave runs
		// only if all() returned true.
		return context.visitor.visitEnter(this) && EnumerableLinq.all(new TypeInfo(ISqlFieldExpression.class), 
				getOperands(), 
				new Func__2<ISqlFieldExpression, Boolean>() {
					public Boolean invoke(final ISqlFieldExpression o) {
						{
							return o.accept(context.visitor);
						}
					}
				}) && context.visitor.visitLeave(this);
	}
}
