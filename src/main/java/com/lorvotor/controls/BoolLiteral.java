/*
 * Wraps a boolean constant as a Literal expression node that formats itself as text and takes part
 * in visitor traversal.
 */
package com.lorvotor.controls;

public class BoolLiteral extends Literal
{
	public BoolLiteral(boolean value)
	{
		setValue(value);
	}

	private boolean _value;
	public boolean setValue(boolean value)
	{
		if (_value != value)
		{
			_value = value;
		}
		return value;
	}
	public boolean getValue()
	{
		return _value;
	}

	@Override
	public String getFormatedValue()
	{
		return StringHelper.format("{0}", getValue());
	}

	@Override
	public boolean accept(IExpVisitor visitor)
	{
		// Short-circuits: if visitEnter returns false, neither the base traversal nor visitLeave
		// runs, and the result is false.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
