/*
 * Literal holding a list of numbers, formatted as their comma-joined text.
 */
package com.lorvotor.controls;

public class NumericListLiteral extends Literal {
	public NumericListLiteral(IEnumerable__1<Number> value) {
		setValue(new NumberList(value));
	}

	private NumberList _value;
        
        public NumberList setValue(NumberList value) {
		_value = value;
                return value;
	}
	public NumberList getValue() {
		return _value;
	}
        
        @Override
	public String getFormatedValue()
	{
            return TypeHelperString.join(new TypeInfo(Number.class, new TypeInfo[0]), ",", getValue());
	}

	@Override
	public boolean accept(IExpVisitor visitor) {
		// Visiting stops early: if visitEnter returns false, neither the base accept nor
		// visitLeave runs, and the result is false.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
