/*
 * Models a comparison of the form a > b or a >= b; the strict flag chosen at construction picks
 * the operator and is kept for getStrict.
 */
package com.lorvotor.controls;

public class GreaterThan extends Comparison
{
	public GreaterThan(final IExp l, final IExp r, final boolean s)
	{
		super(s ? BinaryOperators.GREATER_THAN : BinaryOperators.GREATER_THAN_OR_EQUAL, l, r);
		setStrict(s);
	}

	private boolean _strict;
	public boolean setStrict(boolean value)
	{
		_strict = value;
		return value;
	}
	public boolean getStrict()
	{
		return this._strict;
	}

	public boolean accept(final IExpVisitor visitor)
	{
		// If visitEnter returns false, super.accept and visitLeave are both skipped and false is
		// returned.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
