/*
 * Converts Excel serial date numbers, made of whole days plus a fraction of a day, into
 * java.util.Date values for both the 1900 and the 1904 workbook date systems.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ExcelDateParser {


    /**
     * These are day counts to 1970-01-01 in the 1900 and 1904 systems. Their difference, 1462
     * days, is added to 1904-based serials so that both systems count from the same base.
     */
    public static long kDays1970 = 25569;
    public static long kDays1970Based1904 = 24107;
    public static long MILLISECONDS_PER_SECOND = 1000;
    public static long MINUTES_PER_HOUR = 60;
    public static long SECONDS_PER_MINUTE = 60;
    public static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
    public static long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
    public static long MILLISECONDS_PER_DAY = (SECONDS_PER_DAY * MILLISECONDS_PER_SECOND);


    public static Date dateFromNumber(boolean date1904, double dateValue){

        // The fraction of the day becomes milliseconds, rounded to the nearest by the added 0.5.
        // For example, 0.75 gives 64,800,000 ms, which splits into 18 hours, 0 minutes and 0
        // seconds. Leftover milliseconds below a second are dropped.
        long millisecondsInDay = (long) (((dateValue - (int)dateValue) * MILLISECONDS_PER_DAY ) + 0.5);

        int          hours        = (int)(millisecondsInDay / MILLISECONDS_PER_SECOND / SECONDS_PER_HOUR);
        int          minutes      = (int)(millisecondsInDay/MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE - (hours*MINUTES_PER_HOUR));
        int          seconds      = (int)(millisecondsInDay / MILLISECONDS_PER_SECOND - ((hours*SECONDS_PER_HOUR)+(minutes*SECONDS_PER_MINUTE)));

        // Month 11 is December because GregorianCalendar months start at 0. Whole days are added
        // to this base in the default time zone, so 1.25 gives 1899-12-31 06:00:00 in the 1900 system.
        GregorianCalendar gc = new GregorianCalendar(1899, 11, 30, hours, minutes,  seconds);
        gc.add(Calendar.DAY_OF_MONTH, (int)dateValue + (date1904 ? (int)(kDays1970 - kDays1970Based1904) : 0));
        return gc.getTime();




    }


}
