/*
 * Static helpers around java.util.Calendar that build dates from one-based month numbers, read and
 * shift single fields, compare and subtract dates with fixed null rules, and format or parse
 * through DateFormatter with an optional CultureInfo locale. Every add method works on a clone or
 * a new instance, so the Calendar passed in is left unchanged. Time spans are plain millisecond
 * longs, so the two span conversions return their argument as is.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class DateHelpers
{
	public static Calendar getDate(long millisecondsSinceJanuaryFirst1970)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millisecondsSinceJanuaryFirst1970);
		return c;
	}
	
	public static Calendar getDate(int year, int month, int day)
	{
		return getDate(year, month, day, 0, 0, 0);
	}
	
	public static Calendar getDate(int year, int month, int day, int hour, int minute, int second)
	{
		return getDate(year, month, day, hour, minute, second, 0);
	}
	
	public static Calendar getDate(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		Calendar c = Calendar.getInstance();
		// For example getDate(2024, 3, 15) stores month field 2, which Calendar reads as March;
		// out-of-range fields roll over under Calendar's default lenient mode, so month 13 becomes
		// January of the next year.
		c.set(year, month - 1, day, hour, minute, second); // months start from 0 in Gregorian Calendar
		// After set(...) the instance still holds the current time's milliseconds, so this line is
		// what makes the result exact.
		c.set(Calendar.MILLISECOND, millisecond);
		return c;
	}
	
	public static Calendar getToday()
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
	
	public static Calendar getMinValue()
	{
		Calendar c = Calendar.getInstance();
		// Only year, month (January) and day are set, so the result keeps the current hour,
		// minute, second and millisecond; getMaxValue behaves the same way.
		c.set(c.getMinimum(Calendar.YEAR), 0, c.getMinimum(Calendar.DAY_OF_MONTH));
		return c;
	}
	
	public static Calendar getMaxValue()
	{
		Calendar c = Calendar.getInstance();
		c.set(c.getMaximum(Calendar.YEAR), 0, c.getMaximum(Calendar.DAY_OF_MONTH));
		return c;
	}
	
	public static String dateToString(Calendar c)
	{
		return DateFormatter.format(c, "M/d/yyyy hh:mm:ss tt");
	}
	
	public static String dateToString(Calendar c, String format)
	{
		return DateFormatter.format(c, format);
	}
	
	public static String dateToString(Calendar c, String format, CultureInfo cultureInfo)
	{
		return DateFormatter.format(c, format, cultureInfo == null ? null : cultureInfo.getLocale());
	}
	
	public static Calendar parseDate(String s, String format, CultureInfo cultureInfo)
	{
		Calendar parsedDate = DateFormatter.parse(s, format, cultureInfo == null ? null : cultureInfo.getLocale());
		// DateFormatter reports failure with null; this turns it into an unchecked exception,
		// whereas tryParseDate reports the same case through its return value.
		if (parsedDate == null)
			throw new RuntimeException("String was not recognized as a valid DateTime");
		return parsedDate;
	}
	
	/**
	 * The style argument is never read; outParam must not be null, and it is always overwritten,
	 * with null when parsing fails.
	 */
	public static boolean tryParseDate(String s, String format, CultureInfo cultureInfo, DateTimeStyles style /*ignored*/, ByRefParam<Calendar> outParam)
	{
		Calendar parsedDate = DateFormatter.parse(s, format, cultureInfo == null ? null : cultureInfo.getLocale());
		outParam.value = parsedDate;
		return parsedDate != null;
	}
	
	public static long getTimeSpanFromMilliseconds(long milliseconds)
	{
		return milliseconds;
	}
	
	public static long getMillisecondsFromTimeSpan(long milliseconds)
	{
		return milliseconds;
	}
	
	public static boolean areEqual(Calendar cal1, Calendar cal2)
	{
		// Both null gives true, exactly one null gives false, otherwise the instants are compared,
		// so Calendars in different time zones that denote the same moment are equal.
		return ((cal1 == null && cal2 == null) || (cal1 != null && cal2 != null) ?
					(cal1 == null && cal2 == null ? true : cal1.getTimeInMillis() == cal2.getTimeInMillis()) : false);
	}
	
	public static boolean areNotEqual(Calendar cal1, Calendar cal2)
	{
		boolean result = true;
		if ((cal1 != null || cal2 != null)
			&& (cal1 == null || cal2 == null))
			result = true;
		else
		{
			if (cal1 == null && cal2 == null)
				result = false;
			else
			{
				if (cal1.getTimeInMillis() == cal2.getTimeInMillis())
					result = false;
				else
					result = true;
			}
		}
		
		return result;
	}
	
	// a null date is treated as greater than any other date
	public static boolean greaterThan(Calendar cal1, Calendar cal2)
	{
		boolean result = true;
		// When cal1 is null and cal2 is not, this block is skipped and the initial true stands,
		// which is the null-is-greatest rule; two nulls give false.
		if (cal1 != null || cal2 == null)
		{
			if (cal1 != null && cal2 == null)
				result = false;
			else
			{
				if (cal1 == null && cal2 == null)
					result = false;
				else
				{
					if (cal1.getTimeInMillis() > cal2.getTimeInMillis())
						result = true;
					else
						result = false;
				}
			}
		}
		
		return result;
	}
	
	public static boolean greaterThanOrEqual(Calendar cal1, Calendar cal2)
	{
		boolean result = true;
		if (cal1 != null || cal2 == null)
		{
			if (cal1 != null && cal2 == null)
				result = false;
			else
			{
				// Two nulls count as equal, so the result is true; a non-null cal1 against a null
				// cal2 gives false.
				if (cal1 == null && cal2 == null)
					result = true;
				else
				{
					if (cal1.getTimeInMillis() >= cal2.getTimeInMillis())
						result = true;
					else
						result = false;
				}
			}
		}
		
		return result;
	}
	
	public static boolean lessThan(Calendar cal1, Calendar cal2)
	{
		boolean result = false;
		// Mirrors greaterThan: a non-null cal1 is less than a null cal2, a null cal1 is never
		// less, and two nulls are not less.
		if (cal1 != null || cal2 == null)
		{
			if (cal1 != null && cal2 == null)
				result = true;
			else
			{
				if (cal1 == null && cal2 == null)
					result = false;
				else
				{
					if (cal1.getTimeInMillis() < cal2.getTimeInMillis())
						result = true;
					else
						result = false;
				}
			}
		}
		
		return result;
	}
	
	public static boolean lessThanOrEqual(Calendar cal1, Calendar cal2)
	{
		boolean result = true;
		// A null cal1 is the greatest value, so it is only less than or equal to another null.
		if (cal1 == null && cal2 != null)
			result = false;
		else
		{
			if (cal1 != null && cal2 != null)
			{
				if (cal1.getTimeInMillis() <= cal2.getTimeInMillis())
					result = true;
				else
					result = false;
			}
			else
				result = true;	// both null, take equal as true; a null cal2 counts as the greater one
		}
		
		return result;
	}
	
	public static long subtract(Calendar cal1, Calendar cal2)
	{
		// Returns cal1 minus cal2 in milliseconds, and 0 when either is null, so a 0 result does
		// not prove equality; for example 10:00:00 minus 09:59:00 on the same day gives 60000.
		if ((cal1 == null && cal2 != null)
			|| (cal1 != null && cal2 == null))
			return 0;
		
		return (cal1 == null && cal2 == null) ? 0 : (cal1.getTimeInMillis() - cal2.getTimeInMillis());
	}
	
	public static Calendar getDate(Calendar calendar)
	{
		Calendar d = Calendar.getInstance();
		// clear() zeroes every field, so the copy is midnight of the source's year, month and day;
		// those fields are read in the source's time zone, but the result uses the default zone.
		d.clear();
		d.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return d;
	}
	
	public static int getYear(Calendar calendar)
	{
		return calendar.get(Calendar.YEAR);
	}
	
	public static int getMonth(Calendar calendar)
	{
		return calendar.get(Calendar.MONTH) + 1; // months start from 0 in Calendar
	}
	
	public static int getDay(Calendar calendar)
	{
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static int getDayOfYear(Calendar calendar)
	{
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public static int getHour(Calendar calendar)
	{
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getMinute(Calendar calendar)
	{
		return calendar.get(Calendar.MINUTE);
	}
	
	public static int getSecond(Calendar calendar)
	{
		return calendar.get(Calendar.SECOND);
	}
	
	public static int getMillisecond(Calendar calendar)
	{
		return calendar.get(Calendar.MILLISECOND);
	}
	
	public static Calendar addYears(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.YEAR, value);
	}
	
	public static Calendar addMonths(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.MONTH, value);
	}
	
	public static Calendar addDays(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.DAY_OF_MONTH, value);
	}
	
	public static Calendar addHours(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.HOUR, value);
	}
	
	public static Calendar addMinutes(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.MINUTE, value);
	}
	
	public static Calendar addSeconds(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.SECOND, value);
	}
	
	public static Calendar addMilliseconds(Calendar calendar, int value)
	{
		return addInField(calendar, Calendar.MILLISECOND, value);
	}
	
	public static Calendar addTimeSpan(Calendar calendar, long timeSpanInMiliseconds)
	{
		// Builds a new Calendar in the default zone at the shifted instant, so the input's time
		// zone is not carried over; a negative span moves back in time.
		Calendar n = Calendar.getInstance();
		n.setTimeInMillis(calendar.getTimeInMillis() + timeSpanInMiliseconds);
		return n;
	}
	
	private static Calendar addInField(Calendar calendar, int field, int value)
	{
		// Cloning keeps the caller's Calendar unchanged; Calendar.add then carries into larger
		// fields and clamps smaller ones, so 31 January plus one month lands on the last day of
		// February.
		Calendar n = (Calendar)calendar.clone();
		n.add(field, value);
		return n;
	}
}
