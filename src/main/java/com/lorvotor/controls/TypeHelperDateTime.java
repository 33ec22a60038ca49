package com.lorvotor.controls;

import java.util.Calendar;

public class TypeHelperDateTime {
    public TypeHelperDateTime() {
    }

    /**
     * Three-letter month names indexed from zero and read only by getMonthString.
     */
    private static String[] months = new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

    public static int compare(Calendar a, Calendar b) {
        throw new UnsupportedOperationException();
    }

    public static Calendar parse(String date) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads back a label that DateAggregationHelper wrote for a date or time group: "2024",
     * "Aug-2024", "17-Aug-2024", "17-Aug-2024 14:00" or a time alone, "14:00" or "14:35:10".
     * Each part found is set and flagged as matched.
     */
    public static DateTimeAgregationParts parseAggregation(String aggregatedDate) {
        DateTimeAgregationParts parts = new DateTimeAgregationParts();
        String[] dateAndTime = aggregatedDate.trim().split(" ");
        boolean timeOnly = dateAndTime.length == 1 && dateAndTime[0].indexOf(':') >= 0;
        String time = dateAndTime.length > 1 ? dateAndTime[1] : (timeOnly ? dateAndTime[0] : null);
        if (!timeOnly) {
            // Day, month and year count from the end, as the coarser labels drop the day first.
            String[] date = dateAndTime[0].split("-");
            parts.setYearMatch(true);
            parts.setYear(Integer.parseInt(date[date.length - 1]));
            if (date.length > 1) {
                parts.setMonthMatch(true);
                parts.setMonth(getMonthValue(date[date.length - 2]));
            }
            if (date.length > 2) {
                parts.setDayMatch(true);
                parts.setDay(Integer.parseInt(date[0]));
            }
        }
        if (time != null) {
            String[] clock = time.split("[:.]");
            parts.setHourMatch(true);
            parts.setHour(Integer.parseInt(clock[0]));
            parts.setMinuteMatch(clock.length > 1);
            parts.setMinute(clock.length > 1 ? Integer.parseInt(clock[1]) : 0);
            parts.setSecondMatch(clock.length > 2);
            parts.setSecond(clock.length > 2 ? Integer.parseInt(clock[2]) : 0);
            parts.setMillisecondMatch(clock.length > 3);
            parts.setMillisecond(clock.length > 3 ? Integer.parseInt(clock[3]) : 0);
        }
        return parts;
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

    /**
     * Sunday is 1 and Saturday is 7.
     */
    public static int dayOfWeek(Calendar date) {
        return date.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Takes a one-based month, so 1 gives Jan. Zero, negatives and anything above 12 give an empty
     * string instead of throwing, so bad input is only detectable by checking for emptiness.
     */
    public static String getMonthString(int month) {
        return month >= 1 && month <= months.length ? months[month - 1] : "";
    }

    /**
     * The inverse of getMonthString: Jan gives 1. A name that is not in the list gives 0.
     */
    public static int getMonthValue(String month) {
        return java.util.Arrays.asList(months).indexOf(month) + 1;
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
