/*
 * Abstract base for multiplicative binary expressions; accept wraps the base traversal in
 * visitEnter and visitLeave for this type.
 */
package com.lorvotor.controls;

public abstract class Multiplicative extends BinaryExp
{
	public Multiplicative(BinaryOperators o, IExp l, IExp r)
	{
		super(o, l, r);
	}

	@Override
	public boolean accept(IExpVisitor visitor)
	{
		// Short-circuits: a false visitEnter skips the children and visitLeave.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
