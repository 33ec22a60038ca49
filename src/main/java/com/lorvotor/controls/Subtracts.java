/*
 * An additive expression node built with the SUBTRACT operator over a left and a right operand.
 */
package com.lorvotor.controls;

public class Subtracts extends Aditive
{
	public Subtracts(IExp l, IExp r)
	{
		super(BinaryOperators.SUBTRACT, l, r);
	}
	
	@Override
	public boolean accept(IExpVisitor visitor)
	{
		// visitLeave runs only when visitEnter and the base accept both return true.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}

}
