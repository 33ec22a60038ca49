/*
 * Literal wrapping a NumberRange; its formatted text puts the range's min and max into the pattern
 * "[{0}..{1}]".
 */
package com.lorvotor.controls;

public class NumericRangeLiteral extends Literal {
	/**
	 * Either bound may be null, which NumberRange.contains treats as unbounded on that side.
	 */
	public NumericRangeLiteral(Number min, Number max) {
		setValue(new NumberRange(min, max));
	}

	private NumberRange _value;
        
	public NumberRange setValue(NumberRange value) {
		_value = value;
                return value;
	}
	public NumberRange getValue() {
		return _value;
	}
	@Override
	public String getFormatedValue()
	{
            return StringHelper.format("[{0}..{1}]", getValue().getMin(), getValue().getMax());
	}

	@Override
	public boolean accept(IExpVisitor visitor) {
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
