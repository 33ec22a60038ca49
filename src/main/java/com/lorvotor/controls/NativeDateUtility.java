/*
 * Builds, formats and shifts Calendar values in the default time zone using java.util.Calendar and
 * Android's DateFormat. createDateForMonth takes a one-based month and returns a time truncated to
 * the minute. The UTC and local conversions copy the input's instant into a new Calendar and shift
 * it by the default zone's offset at that instant, leaving the input unchanged. now and addHours
 * start from the current time.
 */
package com.lorvotor.controls;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

class NativeDateUtility {

	public static Calendar createDateForMonth(int month, int day,int year, int hour, int minutes)
	{
		
		
		Calendar cal = Calendar.getInstance();
		
		// month is one based so we need to subtract 1
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minutes);
		// Seconds and milliseconds are cleared because getInstance starts at the current time;
		// without this, two dates built from the same arguments would differ.
		cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
		return cal;
	}
	
	public static String getStringForDate(Calendar date, String formatString)
	{
		DateFormat format = new DateFormat();
		// format returns a CharSequence, hence the toString call.
		return format.format(formatString, date).toString();
	}
	
	public static Calendar convertUTCToLocalTime(Calendar utcDate)
	{	
			// The offset is in milliseconds and includes any daylight-saving offset, e.g. UTC+2
			// gives 7200000 ms, added as 7200 seconds.
			int diff = TimeZone.getDefault().getOffset(utcDate.getTimeInMillis());
		
			Calendar converted = Calendar.getInstance();
	    	converted.setTime(utcDate.getTime()); 
	    	converted.add(Calendar.SECOND, (diff / 1000));
	    	return converted;
	}
	
	public static Calendar convertLocalTimeToUTC(Calendar local)
	{
		int diff = TimeZone.getDefault().getOffset(local.getTimeInMillis());

		Calendar converted = Calendar.getInstance();
    	converted.setTime(local.getTime()); 
    	// Subtracts the zone offset, including daylight saving, undoing convertUTCToLocalTime.
    	converted.add(Calendar.SECOND, -(diff / 1000));
    	return converted;
	}
			

	public static Calendar now()
	{
		return Calendar.getInstance();
	}

	public static Calendar addHours(int hoursToAdd)
	{
        Calendar updatedDate = Calendar.getInstance();
        // Adding to HOUR_OF_DAY rolls over into days, e.g. 23:00 plus 3 hours gives 02:00 the next
        // day; negative values go back in time.
        updatedDate.add(Calendar.HOUR_OF_DAY, hoursToAdd);
		return updatedDate;
	}
	
	public static Calendar parseString(String dateString, String formatString)
	{
		return null;
	}
	
	public static long parseToTotalSeconds(String expiresAt)
	{
		return 0;
	}

	public static String formatDateToRFC3339UTC(Calendar calendar)
	{
		return null;
	}
	
	public static boolean dateIsNull(Calendar date)
	{
		return date == null;
	}
}
