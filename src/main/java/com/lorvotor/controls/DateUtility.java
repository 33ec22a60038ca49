package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Utility class that exposes date methods.
 */
public class DateUtility {

	/**
	 * Method to create a date with the specified month, day and year, with
	 * hour and minute set to 0.
	 * 
	 * @param month
	 * @param day
	 * @param year
	 * @return The new date.
	 */
	public static Calendar createDate(int month, int day, int year) {
		// Takes month first, then day, then year, unlike the year-first DateHelpers.getDate.
		return NativeDateUtility.createDateForMonth(month, day, year, 0, 0);
	}

	/**
	 * Method to create a date with the specified month, day, year, and time.
	 * 
	 * @param month
	 * @param day
	 * @param year
	 * @param hour
	 * @param minute
	 * @return
	 */
	public static Calendar createDate(int month, int day, int year, int hour, int minute) {
		return NativeDateUtility.createDateForMonth(month, day, year, hour, minute);
	}

	/**
	 * Returns a String representing the date in an ISO 8601 compliant format.
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDateToISO8601(Calendar date) {
		// yyyy-MM-dd"T"HH:mm:ss
		return NativeDateUtility.getStringForDate(date, "yyyy-MM-dd'T'HH:mm:ss");
	}

	/**
	 * Method to convert date in basic ISO 8601
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDateToISO8601Basic(Calendar date) {
		// yyyyMMdd'T'HHmmss'Z'
		return NativeDateUtility.getStringForDate(date, "yyyyMMdd'T'HHmmss'Z'");
	}

	/**
	 * Method to convert a date to simple date
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDateToSimpleDate(Calendar date) {
		// Gives four year digits, then two each for month and day, eight characters in all with no
		// separators.
		return NativeDateUtility.getStringForDate(date, "yyyyMMdd");
	}

	/**
	 * method to convert a date in partial ISO 8601 to extended format without
	 * UTC offset
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDateToDateOnlyISO8601(Calendar date) {
		// yyyy-MM-dd
		return NativeDateUtility.getStringForDate(date, "yyyy-MM-dd");
	}

	/**
	 * Method to convert a give date to time only iso which doesn't include
	 * date.
	 * 
	 * @param date
	 * @return
	 */
	public static String convertDateToTimeOnlyISO8601(Calendar date) {
		// In format (1:03 PM).
		return NativeDateUtility.getStringForDate(date, "h:mm a");

	}

	/**
	 * Separators are quoted, so only the letter fields are replaced. The final Z is unquoted and
	 * is a zone field.
	 */
	public static String getRFC3339FormatString() {
		return "yyyy'-'MM'-'dd'T'HH':'mm':'ssZ";
	}

	/**
	 * Same pattern with three millisecond digits after a quoted dot.
	 */
	public static String getRFC3339FormatStringWithtMilliseconds() {
		return "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSSZ";
	}

	public static String convertDateToRFC3339(Calendar date) {
		return NativeDateUtility.getStringForDate(date, getRFC3339FormatString());
	}

	public static String convertDateToRFC3339(Calendar date, int hoursToAdd) {
		Calendar updatedDate = DateHelpers.addHours(date, hoursToAdd);
		return NativeDateUtility.getStringForDate(updatedDate, getRFC3339FormatString());
	}

	/**
	 * Takes a UTC date and converts it to a local time date.
	 * 
	 * @param utcDate
	 *            The UTC date to be modified
	 * @return The modified date, accounted for the local timezone.
	 */
	public static Calendar convertUTCToLocalTime(Calendar utcDate) {
		// Both conversions are passed straight to NativeDateUtility.
		return NativeDateUtility.convertUTCToLocalTime(utcDate);
	}

	/**
	 * Takes a local time date and converts it to a UTC time date.
	 * 
	 * @param local
	 *            The local time date to be modified
	 * @return The modified date, not accounted for the local timezone.
	 */
	public static Calendar convertLocalTimeToUTC(Calendar local) {
		return NativeDateUtility.convertLocalTimeToUTC(local);
	}
	
	/**
	 * Returns NativeDateUtility's current time; DateTimeService.getNow uses Calendar.getInstance()
	 * instead.
	 */
	public static Calendar now() {
		return NativeDateUtility.now();
	}

	/**
	 * Returns string representing the DateTime in RFC3339 fractional seconds format with UTC timezone (+Z).
	 * @param dateTime
	 * @return String representing the DateTime in RFC3339 fractional seconds format with UTC timezone (+Z).
	 */
	public static String formatDateToRFC3339UTC(Calendar dateTime) {
		// Also passed to NativeDateUtility, with no pattern from this class.
		return NativeDateUtility.formatDateToRFC3339UTC(dateTime);
	}
}
