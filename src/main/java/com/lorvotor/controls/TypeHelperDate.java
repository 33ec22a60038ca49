/*
 * Date helpers that format through the invariant culture and measure the gap between two Calendars
 * in days, seconds or milliseconds. Comparing, parsing and truncating throw
 * UnsupportedOperationException.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TypeHelperDate {
	public TypeHelperDate() {
	}

	public static int compare(Calendar a, Calendar b) {
		throw new UnsupportedOperationException();
	}

	public static Calendar parse(String date) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Date labels are the date-time labels without the time.
	 */
	public static DateTimeAgregationParts parseAggregation(String aggregatedDate) {
		return TypeHelperDateTime.parseAggregation(aggregatedDate);
	}

	public static String toString(Calendar value) {
		// The default pattern is year-month-day with a four-digit year.
		return DateHelpers.dateToString(value, "yyyy-MM-dd", CultureInfo.getInvariantCulture());
	}

	public static String toString(Calendar value, String format) {
		return DateHelpers.dateToString(value, format, CultureInfo.getInvariantCulture());
	}

	public static Calendar truncateDays(Calendar time) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Divides the millisecond difference by 86,400,000. A 36-hour gap gives 129,600,000 /
	 * 86,400,000 = 1.5, and the fraction is kept because millis is a double.
	 */
	public static double totalDays(Calendar left, Calendar right) {
		double millis = RPDateHelper.diffInMillis(left, right);
		int millisInDay = 24 * 60 * 60 * 1000;
		return millis / millisInDay;
	}

	public static double totalSeconds(Calendar left, Calendar right) {
		double millis = RPDateHelper.diffInMillis(left, right);
		int millisInSecond = 1000;
		return millis / millisInSecond;
	}

	public static double totalMilliseconds(Calendar left, Calendar right) {
		return RPDateHelper.diffInMillis(left, right);
	}

}
