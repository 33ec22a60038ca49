package com.lorvotor.controls;

import java.util.Calendar;

public class TypeHelperDateTime {
    public TypeHelperDateTime() {
    }

    /**
     * Three-letter month names indexed from zero and read only by getMonthString.
     */
    private static String[] months = new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dic"};

    public static int compare(Calendar a, Calendar b) {
        throw new UnsupportedOperationException();
    }

    public static Calendar parse(String date) {
        throw new UnsupportedOperationException();
    }

    public static DateTimeAgregationParts parseAggregation(String aggregatedDate) {
        throw new UnsupportedOperationException();
    }

    /**
     * Default format is a four-digit year, then a two-digit month and day, in the invariant
     * culture.
     */
    public static String toString(Calendar value) {
        return DateHelpers.dateToString(value, "yyyy-MM-dd", CultureInfo.getInvariantCulture());
    }

    public static String toString(Calendar value, String format) {
        return DateHelpers.dateToString(value, format, CultureInfo.getInvariantCulture());
    }

    public static int dayOfWeek(Calendar date) {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes a one-based month, so 1 gives Jan. Zero, negatives and anything above 12 give an empty
     * string instead of throwing, so bad input is only detectable by checking for emptiness.
     */
    public static String getMonthString(int month) {
        return month >= 1 && month <= months.length ? months[month - 1] : "";
    }

    public static int getMonthValue(String month) {
        throw new UnsupportedOperationException();
    }

    public static String getTimeOffset(String timeoffset) {
        throw new UnsupportedOperationException();
    }

    public static double totalDays(Calendar left, Calendar right) {
        throw new UnsupportedOperationException();
    }

    public static double totalMilliseconds(Calendar left, Calendar right) {
        throw new UnsupportedOperationException();
    }
}
