/*
 * An expression literal wrapping one string, which prints in double quotes.
 */
package com.lorvotor.controls;

public class StringLiteral extends Literal
{
	public StringLiteral(String value)
	{
		this.setValue(value);
	}
	
	
	private String _value;
	public String setValue(String value)
	{
		_value = value; return value;
	}
	public String getValue()
	{
		return _value;
	}
	
	public String getFormatedValue()
	{
		// Example: the value abc formats as "abc", with the quotes.
		return StringHelper.format("\"{0}\"", this.getValue());
	}
	
	@Override
	public boolean accept(IExpVisitor visitor)
	{
		// visitLeave runs only when visitEnter and the base accept both return true.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}

}
