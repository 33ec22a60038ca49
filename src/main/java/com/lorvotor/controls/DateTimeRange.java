/*
 * Range of Calendar values compared at full precision, unlike the day-based DateRange: contains
 * returns false for a null value, treats a null min or max as unbounded, and with exclusiveBounds
 * requires strict inequality at both ends.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateTimeRange extends Range__1<Calendar>
{
    public DateTimeRange(Calendar min, Calendar max)
    {
        super(new TypeInfo(Calendar.class, new TypeInfo[0]), min, max);
    }

    @Override
    public boolean contains(Calendar value, boolean exclusiveBounds)
    {
        return 
            NullUtil.nullableNotEquals(value, null) &&
            (NullUtil.nullableEquals(this.getMin(), null) || (exclusiveBounds ? NullUtil.nullableLessThan(this.getMin(), value) : NullUtil.nullableLessThanOrEqual(this.getMin(), value))) &&
            (NullUtil.nullableEquals(this.getMax(), null) || (exclusiveBounds ? NullUtil.nullableGreaterThan(this.getMax(), value) : NullUtil.nullableGreaterThanOrEqual(this.getMax(), value)));
    }
}
