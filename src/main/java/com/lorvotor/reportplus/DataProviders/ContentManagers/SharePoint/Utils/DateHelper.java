package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateHelper {
    private DateHelper() {
    }

    /**
     * Date formatter.
     */
    private final static ThreadLocal<DateFormat> spStringDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // Parses and formats in GMT. The quoted 'Z' is a literal character, not a zone
            // pattern.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf;
        }
    };

    private final static ThreadLocal<DateFormat> spStringDateFormatNoDashes = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // Same GMT handling for the dash-free shape "yyyyMMdd HH:mm:ss".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf;
        }
    };


    /**
     * Date formatter.
     */
    private final static ThreadLocal<DateFormat> spStringDateNoTimezoneFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // No time zone is set, so this uses the device zone even though the text still ends in
            // a literal Z.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        }
    };

    /**
     * Date formatter without dashes.
     */
    private final static ThreadLocal<DateFormat> spStringDateNoTimezoneFormatNoDashes = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);
        }
    };

    /**
     * Date formatter that omits the year.
     */
    private final static ThreadLocal<DateFormat> dateNoYearFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("MMM dd", Locale.getDefault());
        }
    };

    /**
     * Date formatter for licence dates.
     */
    private final static ThreadLocal<DateFormat> licenseDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        }
    };

    /**
     * Date instance for mid size date representation
     */
    private final static ThreadLocal<DateFormat> dateMediumFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return DateFormat.getDateInstance(DateFormat.MEDIUM);
        }
    };

    /**
     * Date instance for mid size full date representation
     */
    private final static ThreadLocal<DateFormat> dateTimeMediumFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        }
    };

    /**
     * Check to see if a string is [today] value
     *
     * @param date
     * @return true if is [today] string
     */
    public static boolean isTodayString(String date) {
        // Case-insensitive, so "[TODAY]" matches. Null or empty gives false.
        return TextUtils.isEmpty(date) ? false : date.equalsIgnoreCase("[today]");
    }

    /**
     * Convert a sharepoint date
     *
     * @param date
     * @param includeTimeZone
     * @return date object parsed or null if the parse fails
     */
    public static Date dateFromSharePointStringDate(final String date, final boolean includeTimeZone) {
        // Empty input gives null. "[today]" gives the current instant rather than midnight.
        if (TextUtils.isEmpty(date)) {
            return null;
        } else if (isTodayString(date)) {
            return new Date();
        }
        Date parsedDate = null;
        try {
            // The pattern is chosen by whether a dash is present. includeTimeZone then picks GMT
            // or the device zone.
            Boolean usesDashes = date.contains("-");
            parsedDate = includeTimeZone ? (!usesDashes ? DateHelper.spStringDateFormatNoDashes.get().parse(date) : DateHelper.spStringDateFormat.get().parse(date)) : (!usesDashes ? DateHelper.spStringDateNoTimezoneFormatNoDashes.get().parse(date) : DateHelper.spStringDateNoTimezoneFormat.get().parse(date));
        } catch (final ParseException e) {
            //Nothing to do
            //Continue with null date object
        }
        // Null when parsing failed, because the ParseException above is swallowed.
        return parsedDate;
    }

    /**
     * Parse a string date format of MM/dd/yyyy
     *
     * @param date license date format
     * @return date object parsed or null if the parse fails
     */
    public static Date dateFromLicenseStringDate(final String date) {
        Date parsedDate = null;

        try {
            // Parses in the device time zone. A parse failure gives null.
            parsedDate = DateHelper.licenseDateFormat.get().parse(date);
        } catch (final ParseException e) {
            //Nothing to do here
            //Continue with null date object
        }
        return parsedDate;
    }

    /**
     * Convert a sharepoint date
     *
     * @param date
     * @return date object parsed or null if the parse fails
     */
    public static Date dateFromSharePointStringDate(final String date) {
        // Defaults to GMT.
        return DateHelper.dateFromSharePointStringDate(date, true);
    }

    /**
     * Convert a date to a sharepoint string date
     *
     * @param date
     * @param includeTimeZone
     * @return string with sharepoint date format
     */
    public static String sharePointStringDateFromDate(final Date date, final boolean includeTimeZone) {
        if (date == null) {
            return null;
        }

        // Null in, null out. false formats in device local time with the same literal Z.
        return includeTimeZone ? DateHelper.spStringDateFormat.get().format(date) : DateHelper.spStringDateNoTimezoneFormat.get().format(date);
    }

    /**
     * Convert a date to a sharepoint string date
     *
     * @param date date object to parse
     * @return string with sharepoint date format
     */
    public static String sharePointStringDateFromDate(final Date date) {
        return DateHelper.sharePointStringDateFromDate(date, true);
    }

    /**
     * Convert a date to the string display format that omits the year.
     *
     * @param date date object to parse
     * @return string convert without the year
     */
    public static String dateToDisplayStringWithoutYear(final Date date) {
        return DateHelper.dateNoYearFormat.get().format(date);
    }

    /**
     * Convert date to string
     *
     * @param date the date object
     * @return String with the parsed date
     */
    public static String dateToDisplayStringWithoutYearWithHour(final Date date) {

        // Month is abbreviated and year omitted. Date and time are both shown in the device's
        // format.
        int flags = DateUtils.FORMAT_ABBREV_MONTH |
                DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_NO_YEAR;
        // Requires AndroidContextLocator to already hold a context.
        Context context = AndroidContextLocator.getInstance().getContext();
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    /**
     * Get the date displayed string
     *
     * @param date
     * @return the formatted date, or an empty string if the date is null
     */
    public static String dateDisplayedString(final Date date, final boolean withHour) {
        if (date == null) {
            return "";
        }
        // Medium date, or medium date plus short time when withHour is true.
        DateFormat df = !withHour ? DateHelper.dateMediumFormat.get() : DateHelper.dateTimeMediumFormat.get();
        return df.format(date);
    }

    /**
     * Get the time displayed string
     *
     * @param date
     * @return a string of the time
     */
    public static String timeDisplayedString(final Date date) {
        if (date == null) {
            return "";
        }
        // Built per call rather than cached, so it always follows the current default locale.
        DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        return tf.format(date);
    }

    public static String getCurrentDateAsString() {
        Date currentDate = new Date();
        // Current time as a GMT string.
        return sharePointStringDateFromDate(currentDate);
    }

}
