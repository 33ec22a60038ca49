/*
 * Literal holding a single double, formatted through StringHelper's "{0}" pattern.
 */
package com.lorvotor.controls;

public class NumericLiteral extends Literal {
	public NumericLiteral(double value) {
		setValue(value);
	}

	private double _value;
        
        public double setValue(double value) {
		_value = value;
                return value;
	}
        
	public double getValue() {
		return _value;
	}

	@Override
	public String getFormatedValue()
	{
            return StringHelper.format("{0}", getValue());
	}

	@Override
	public boolean accept(IExpVisitor visitor) {
		// Uses the same enter, base, leave order as the other literals and stops at the first
		// false.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}

}
