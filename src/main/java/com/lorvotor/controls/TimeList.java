/*
 * A list of Calendar values built from any enumerable of them; TimeListLiteral stores one as its
 * value.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TimeList extends List__1<Calendar>
{
	public TimeList( IEnumerable__1<Calendar> values )
	{
		super( new TypeInfo( Calendar.class, new TypeInfo[] { } ), values );
	}
}
