package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Time-only values are calendars on the fixed day 1900-01-01.
 */
public class TypeHelperTime {
	public TypeHelperTime() {
	}

	/**
	 * Formats with the invariant culture, as hours, minutes and seconds on a 24-hour clock.
	 */
	public static String toString(Calendar value) {
		return DateHelpers.dateToString(value, "HH:mm:ss", CultureInfo.getInvariantCulture());
	}

	public static String toString(Calendar value, String format) {
		return DateHelpers.dateToString(value, format, CultureInfo.getInvariantCulture());
	}

	/**
	 * Keeps the time of day and moves it to the fixed day, so 23:00 plus two hours gives 01:00.
	 */
	public static Calendar truncateDays(Calendar time) {
		return DateHelpers.getDate(1900, 1, 1, DateHelpers.getHour(time), DateHelpers.getMinute(time), DateHelpers.getSecond(time), DateHelpers.getMillisecond(time));
	}
}
