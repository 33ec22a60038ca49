/*
 * An expression literal holding a string range, which prints as [min..max].
 */
package com.lorvotor.controls;

public class StringRangeLiteral extends Literal
{
	public StringRangeLiteral(String min, String max)
	{
		this.setValue(new StringRange(min, max));
	}
	
	private StringRange _value;
	public StringRange setValue(StringRange value)
	{
		_value = value; return value;
	}
	public StringRange getValue()
	{
		return _value;
	}

	
	public String getFormatedValue()
	{
		// Example: a min of "a" and a max of "m" format as [a..m].
		return StringHelper.format("[{0}..{1}]", this.getValue().getMin(), this.getValue().getMax());
	}
	
	@Override
	public boolean accept(IExpVisitor visitor)
	{
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}

}
