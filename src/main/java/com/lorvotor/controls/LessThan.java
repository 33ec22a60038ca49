/*
 * Comparison node for less-than, choosing < or <= from the strict flag given at construction.
 */
package com.lorvotor.controls;

public class LessThan
	extends Comparison
{
	private boolean _strict;

	public boolean setStrict(boolean value)
	{
		return this._strict = value;
	}

	public boolean getStrict()
	{
		return this._strict;
	}

	public LessThan(IExp left, IExp right, boolean strict)
	{
		super(strict ? BinaryOperators.LESS_THAN : BinaryOperators.LESS_THAN_OR_EQUAL, left, right);
		this.setStrict(strict);
	}

	public boolean accept(IExpVisitor visitor)
	{
		// The visitor sees entry, then the base traversal, then leave; && stops at the first
		// false, so later steps are skipped.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
