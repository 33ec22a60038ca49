package com.lorvotor.controls;

/**
 * Sign expression: negate selects MINUS, otherwise PLUS, applied to operand e.
 */
public class Signed extends UnaryExp
{
	public Signed(IExp e, boolean negate)
	{
		super(negate ? UnaryOperators.MINUS : UnaryOperators.PLUS, e);

	}

	public boolean accept(IExpVisitor visitor)
	{

		// Short-circuit order matters: a false visitEnter skips the operand and visitLeave, and a
		// false from the operand skips visitLeave.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
