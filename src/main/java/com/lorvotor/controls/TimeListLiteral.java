/*
 * An expression literal wrapping a list of Calendar values, formatted as one comma-joined string.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TimeListLiteral extends Literal
{
	public TimeListLiteral( IEnumerable__1<Calendar> values )
	{
		setValue( new TimeList( values ) );
	}

	private TimeList _value;

	public TimeList setValue( TimeList value )
	{
		_value = value;
		return value;
	}

	public TimeList getValue()
	{
		return _value;
	}

	public String getFormatedValue()
	{
		return TypeHelperString.join( new TypeInfo( Calendar.class, new TypeInfo[] { } ), ",", getValue() );
	}

	public boolean accept( IExpVisitor visitor )
	{
		// Enters this node, then visits the base literal, then leaves; && stops at the first step
		// returning false and returns false.
		return visitor.visitEnter( this ) && super.accept( visitor ) && visitor.visitLeave( this );
	}
}
