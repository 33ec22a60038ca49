/*
 * Range of Calendar values compared by day: the constructor and contains both drop the time of day
 * through DateHelpers.getDate, so any time on a bound's day counts as that day.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateRange extends Range__1<Calendar>
{
	public DateRange(Calendar min, Calendar max) {
		super(new TypeInfo(Calendar.class, new TypeInfo[0]), normalize(min), normalize(max));
	}

	/**
	 * A null value is never contained and a null bound is open; for example with max 5 March
	 * 18:00, stored as 5 March 00:00, a value of 5 March 23:00 is inside inclusively but not
	 * exclusively.
	 */
	@Override
	public boolean contains(Calendar value, boolean exclusiveBounds) {
		return NullUtil.nullableNotEquals(value, null)
				&& (NullUtil.nullableEquals(this.getMin(), null) || (exclusiveBounds ? NullUtil.nullableLessThan(this
						.getMin(), normalize(value)) : NullUtil.nullableLessThanOrEqual(this.getMin(), normalize(value))))
				&& (NullUtil.nullableEquals(this.getMax(), null) || (exclusiveBounds ? NullUtil.nullableGreaterThan(this
						.getMax(), normalize(value)) : NullUtil.nullableGreaterThanOrEqual(this.getMax(),
						normalize(value))));
	}
	
	private static Calendar normalize(Calendar value) {
		return NullUtil.nullableNotEquals(value, null) ? normalizeDateTime(value) : null;
	}

	// drops the time of day
	private static Calendar normalizeDateTime(Calendar value) {
		return DateHelpers.getDate(value);
	}
}
