/*
 * Multiply node; a visitor sees visitEnter and visitLeave as Multiply and again, nested, as
 * Multiplicative.
 */
package com.lorvotor.controls;

public class Multiply extends Multiplicative
{
	public Multiply(IExp l, IExp r)
	{
		super(BinaryOperators.MULTIPLY, l, r);
	}

	@Override
	public boolean accept(IExpVisitor visitor)
	{
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
