/*
 * Calendar list that gives its generic base the Calendar element type.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateList extends List__1<Calendar>
{
	public DateList(IEnumerable__1<Calendar> values)
	{
		super(new TypeInfo(Calendar.class, new TypeInfo[0]), values);
	}
}
