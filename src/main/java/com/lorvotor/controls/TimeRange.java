/*
 * A time-of-day range over Calendar values. Both bounds and every tested value are reduced to
 * hour, minute, second and millisecond on a fixed 1900-01-01 date, so dates are ignored. A null
 * bound leaves that side open.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TimeRange extends Range__1<Calendar>
{
	public TimeRange( Calendar min, Calendar max )
	{
		super( new TypeInfo( Calendar.class, new TypeInfo[] { } ), normalize( min ), normalize( max ) );
	}

	@Override
	public boolean contains( Calendar value, boolean upperRequired )
	{
		// A null value is never contained. With upperRequired both bound comparisons are strict;
		// otherwise both are inclusive. Example: a range of 09:00..17:00 contains 17:00 on any day
		// only when upperRequired is false.
		return NullUtil.nullableNotEquals( value, null ) && (NullUtil.nullableEquals( getMin(), null ) ? true : (upperRequired ? NullUtil.nullableLessThan( getMin(), normalize( value ) ) : NullUtil.nullableLessThanOrEqual( getMin(), normalize( value ) ))) && (NullUtil.nullableEquals( getMax(), null ) ? true : (upperRequired ? NullUtil.nullableGreaterThan( getMax(), normalize( value ) ) : NullUtil.nullableGreaterThanOrEqual( getMax(), normalize( value ) )));
	}

	private static Calendar normalize( Calendar value )
	{
		return NullUtil.nullableNotEquals( value, null ) ? normalizeDateTime( value ) : null;
	}

	private static Calendar normalizeDateTime( Calendar value )
	{
		return DateHelpers.getDate( 1900, 1, 1, DateHelpers.getHour( value ), DateHelpers.getMinute( value ), DateHelpers.getSecond( value ), DateHelpers.getMillisecond( value ) );
	}
}
