/*
 * An expression literal holding a TimeRange, formatted as "[min..max]" from its normalized bounds.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TimeRangeLiteral extends Literal
{
	public TimeRangeLiteral( Calendar min, Calendar max )
	{
		setValue( new TimeRange( min, max ) );
	}

	private TimeRange _value;

	public TimeRange setValue( TimeRange value )
	{
		_value = value;
		return value;
	}

	public TimeRange getValue()
	{
		return _value;
	}

	public String getFormatedValue()
	{
		return StringHelper.format( "[{0}..{1}]", getValue().getMin(), getValue().getMax() );
	}

	public boolean accept( IExpVisitor visitor )
	{
		// Uses the same enter, base and leave order as TimeListLiteral; a false from any step ends
		// the walk and returns false.
		return visitor.visitEnter( this ) && super.accept( visitor ) && visitor.visitLeave( this );
	}
}
