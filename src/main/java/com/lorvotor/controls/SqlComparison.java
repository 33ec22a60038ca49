/*
 * Holds one comparison node for a SQL expression tree: a comparer string and a list of field
 * operands. Both are fixed at construction because the setters are private. A visitor walks the
 * node through accept, which enters it, hands the visitor to each operand and then leaves.
 */
package com.lorvotor.controls;

public class SqlComparison extends SqlExpression implements ISqlComparison {
	private String _comparer;
	private IList__1<ISqlFieldExpression> _operands;
	public SqlComparison(String comparer, IList__1<ISqlFieldExpression> operands) {
		this.setComparer(comparer);
		this.setOperands(operands);
	}

	private String setComparer(String value) {
		_comparer = value;
		return value;
	}
	
	public String getComparer() {
		return _comparer;
	}
	private IList__1<ISqlFieldExpression> setOperands(IList__1<ISqlFieldExpression> value) {
		_operands = value;
		return value;
	}
	
	public IList__1<ISqlFieldExpression> getOperands() {
		return _operands;
	}
	/**
	 * The && chain fixes the order as enter, operands, leave. A false from visitEnter skips the
	 * operands and visitLeave. If all() returns false, visitLeave is skipped and accept returns
	 * false.
	 */
	public boolean accept(final ISqlVisitor visitor) {
		// Holder through which the anonymous operand callback reads the visitor.
		class AcceptContext {
			public ISqlVisitor visitor = null;
		}
		AcceptContext context = new AcceptContext();
		context.visitor = visitor;
		return context.visitor.visitEnter(this) && EnumerableLinq.all(new TypeInfo(ISqlFieldExpression.class), getOperands(), 
				new Func__2<ISqlFieldExpression, Boolean>() {
					public Boolean invoke(final ISqlFieldExpression o) {
						{
							return o.accept(context.visitor);
						}
					}
				}) && context.visitor.visitLeave(this);
	}
}
