/*
 * Converts loosely typed values to a string, number, date-time, date or time, and orders objects
 * with null first. convertTo picks the target from the DataType and calls the matching to...
 * method. Each of those returns null for input it cannot read, except toTime, which throws on a
 * string. The int and long conversions and convertToNullableDouble throw instead of returning
 * null.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class TypeHelperObject {
    public static int compare(Object x, Object y) {
        // The same reference, including two nulls, gives 0. A null sorts before any non-null, and
        // every other pair goes to RPCompare.
        return x == y ? 0 : (x == null ? -1 : (y == null ? 1 : RPCompare.compare(x, y)));
    }

    /**
     * Any DataType other than the five listed gives null.
     */
    public static Object convertTo(Object value, DataType type) {
        Object o;
        switch (type) {
            case STRING1:
                o = toString(value);
                break;
            case NUMBER:
                o = toDouble(value);
                break;
            case DATE_TIME:
                o = toDateTime(value);
                break;
            case DATE:
                o = toDate(value);
                break;
            case TIME:
                o = toTime(value);
                break;
            default:
                o = null;
                break;
        }
        return o;
    }

    /**
     * intValue truncates toward zero, so 3.9 gives 3. Null or a non-number throws.
     */
    public static int convertToInt32(Object value) {
        if (value instanceof Number) {
            return ((Number)value).intValue();
        }
        throw new UnsupportedOperationException(StringHelper.format("Cant convert {0} to int", value));
    }

    public static long convertToInt64(Object value) {
        if (value instanceof Number) {
            return ((Number)value).longValue();
        }

        throw new UnsupportedOperationException(StringHelper.format("Cant convert {0} to long", value));
    }

    /**
     * Only Integer and Double are accepted; a Long, a Float or a numeric string throws.
     */
    public static Number convertToNullableDouble(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer)value;
        }

        if (value instanceof Double) {
            return ((Double)value);
        }

        throw new UnsupportedOperationException(StringHelper.format("Cant convert {0} to double?", value));
    }

    /**
     * The result keeps the boxed type it was given, so an Integer comes back as an Integer, not a
     * Double; only a string is turned into a Double. A Boolean gives 1 for true and 0 for false.
     */
    public static Number toDouble(Object value) {
        Number number;
        if (value instanceof Double) {
            number = (Double)value;
        } else if (value instanceof Float) {
            number = (Float)value;
        } else if (value instanceof Long) {
            number = (Long)value;
        } else if (value instanceof Integer) {
            number = (Integer)value;
        } else if (value instanceof Integer) {
            number = (Integer)value;
        } else if (Caster.dynamicCast(value, Integer.class) != null) {
            number = (Integer)value;
        } else if (Caster.dynamicCast(value, Integer.class) != null) {
            number = (Integer)value;
        } else if (Caster.dynamicCast(value, Integer.class) != null) {
            number = (Integer)value;
        } else if (Caster.dynamicCast(value, Boolean.class) != null) {
            number = ((Boolean)value).booleanValue() ? 1 : 0;
        } else if (value instanceof String) {
            number = null;
            // Any parse failure leaves number null. Double.parseDouble accepts forms such as
            // "1e3", which gives 1000.0.
            try {
                number = Double.parseDouble((String)value);
            } catch (Exception e) {}
        } else {
            number = null;
        }
        return number;
    }

    /**
     * A Calendar comes back as the same instance. A string must fit "MM/dd/yyyy HH:mm" in the
     * invariant culture. Any other input, or a string that fails to parse, gives null.
     */
    public static Calendar toDateTime(Object value) {
        Calendar calendar = null;
        final DateTimeHolder holder = new DateTimeHolder();
        holder.value = value;
        if (holder.value instanceof Calendar) {
            calendar = (Calendar)holder.value;
        } else if (holder.value instanceof String){
            holder.result = null;
            // The anonymous object runs the parse with a ByRefParam as its out value, copies the
            // parsed Calendar into holder.result and returns the success flag, so calendar is set
            // only when the parse succeeds.
            if (new Object() { public boolean invoke() {
                        ByRefParam<Calendar> dateTime = new ByRefParam<>(holder.result);
                        boolean parsed = DateHelpers.tryParseDate((String)holder.value, "MM/dd/yyyy HH:mm", CultureInfo.getInvariantCulture(), DateTimeStyles.NONE, dateTime);
                        holder.result = dateTime.value;
                        return parsed; }}.invoke()) {
                calendar = holder.result;
            }
        }

        return calendar;
    }

    /**
     * Works like toDateTime, but the pattern has no time part.
     */
    public static Calendar toDate(Object value) {
        Calendar calendar = null;
        final DateHolder holder = new DateHolder();
        holder.value = value;
        if (holder.value instanceof Calendar) {
            calendar = (Calendar)holder.value;
        } else if (holder.value instanceof String){
            holder.result = null;
            if (new Object() { public boolean invoke() {
                        ByRefParam<Calendar> dateTime = new ByRefParam<>(holder.result);
                        boolean parsed = DateHelpers.tryParseDate((String)holder.value, "MM/dd/yyyy", CultureInfo.getInvariantCulture(), DateTimeStyles.NONE, dateTime);
                        holder.result = dateTime.value;
                        return parsed; }}.invoke()) {
                calendar = holder.result;
            }
        }

        return calendar;
    }

    /**
     * A Calendar passes through, any string throws UnsupportedOperationException, and every other
     * input gives null.
     */
    public static Calendar toTime(Object value) {
        if (value instanceof Calendar) {
            return (Calendar)value;
        } else if (value instanceof String)  {
            throw new UnsupportedOperationException();
        }

        return null;
    }

    public static String toString(Object value) {
        return StringHelper.format("{0}", value);
    }

    /**
     * Mutable holders that let the anonymous parse objects read the input and hand back the parsed
     * Calendar.
     */
    static class DateHolder {
        public Calendar result;
        public Object value;
    }

    static class DateTimeHolder {
        public Calendar result;
        public Object value;
    }
}
