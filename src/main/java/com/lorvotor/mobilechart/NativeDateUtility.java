package com.lorvotor.mobilechart;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

class NativeDateUtility {

    //month is 1-based, hour is 0-23
    public static Calendar createDateForMonth(int month, int day, int year, int hour, int minutes) {
        // Uses the default time zone and keeps minute precision. Calendar is lenient by default,
        // so month 13 rolls into January of the next year.
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);//Calendar months start at 0
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static String getStringForDate(Calendar d, String format) {
        new DateFormat();
        return DateFormat.format(format, d).toString();
    }

    /**
     * Shifts a UTC date by the device zone offset.
     * 
     * @param origDate the UTC date
     * @return the shifted date
     */
    public static Calendar convertUTCToLocalTime(Calendar origDate) {
        
    	Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        
    	int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        
    	Calendar x = Calendar.getInstance();
        x.setTime(origDate.getTime());
        
        // The offsets are in milliseconds, hence the division to seconds. The daylight saving
        // offset is included.
        x.add(Calendar.SECOND, offset / 1000);
        
        return x;
    }

    public static Calendar convertLocalTimeToUTC(Calendar origDate) {
        
    	Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // This is the offset of the device zone, daylight saving included. At UTC+2 it is 7200000
        // ms, so 7200 seconds are subtracted.
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        
        Calendar x = Calendar.getInstance();
        
        x.setTime(origDate.getTime());
        
        x.add(Calendar.SECOND, -(offset / 1000));
        
        // Logs both dates at info level on every call.
        Log.i("UTC Date", getStringForDate(origDate, "yyyyMMdd'T'HHmmss'Z'") + " - " + getStringForDate(x, "yyyyMMdd'T'HHmmss'Z'"));
        
        return x;
    }
    
    public static Calendar now() {
    	
    	// Current time in the default time zone.
    	return Calendar.getInstance();
    }

}
