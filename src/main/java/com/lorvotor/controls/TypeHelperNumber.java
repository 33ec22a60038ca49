/*
 * Number helpers that read latitude and longitude from a text pair, produce random values and
 * format numbers. toIntervalString labels a value by the interval it falls in within a list of
 * bounds, using formatCompactNumber to shorten those bounds.
 */
package com.lorvotor.controls;

public class TypeHelperNumber {
    /**
     * One generator, created with the class and shared by both random methods.
     */
    private static Random randomizer = new Random();

    public TypeHelperNumber() {
    }

    public static double parse(String value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the first number of a "latitude, longitude" pair; text that is not a pair gives null.
     */
    public static Number parseLatitude(String geo) {
        // The comma may have spaces around it, so " 47.6 , -122.3 " splits into "47.6" and
        // "-122.3". A part that is not a number makes Double.valueOf throw NumberFormatException.
        String[] latLong = geo.trim().split("\\s*,\\s*");
        return latLong.length == 2 ? Double.valueOf(latLong[0]) : null;
    }

    public static Number parseLongitude(String geo) {
        String[] latLong = geo.trim().split("\\s*,\\s*");
        return latLong.length == 2 ? Double.valueOf(latLong[1]) : null;
    }

    public static double random() {
        return randomizer.nextDouble();
    }

    /**
     * Both bounds can come out, so RANDBETWEEN(1, 6) gives 1 to 6.
     */
    public static double random(int min, int max) {
        return randomizer.next(min, max + 1);
    }

    public static String toString(double value) {
        throw new UnsupportedOperationException();
    }

    public static String toString(double value, String fmt) {
        return NumberUtil.doubleToString(value, fmt, CultureInfo.getInvariantCulture());
    }

    /**
     * index counts the leading entries that are Doubles smaller than value and stops at the first
     * one that is not. With bounds 10, 100 and 1000, 5 gives "01 [< 10]", 50 gives "02 [10, 100]"
     * and 5000 gives "04 [> 1K]". A value equal to a bound falls below it, so 10 gives "01 [<
     * 10]".
     */
    public static String toIntervalString(double value, final IList__1<Object> ranges) {
        final ValueHolder holder = new ValueHolder();
        holder.value = value;
        int index = EnumerableLinq.count(new TypeInfo(Object.class),
            EnumerableLinq.takeWhile(new TypeInfo(Object.class), ranges, new Func__2<Object, Boolean>() {

        @Override
        public Boolean invoke(final Object v) {
            return v instanceof Double  && holder.value > (Double)v;
        }
    }));
        return index == 0 ? StringHelper.format("{0:00} [< {1}]", index + 1,
                formatCompactNumber(EnumerableLinq.firstOrDefault(new TypeInfo(Object.class), ranges)))
                : (index == ranges.getCount()
                        ? StringHelper.format("{0:00} [> {1}]", index + 1,
                                formatCompactNumber(EnumerableLinq.lastOrDefault(new TypeInfo(Object.class), ranges)))
                        : StringHelper.format("{0:00} [{1}, {2}]", index + 1,
                                formatCompactNumber(ranges.getItem(index - 1)),
                                formatCompactNumber(ranges.getItem(index))));
    }

    /**
     * Scales the value, then rounds it to two decimals: 1,234,567 gives "1.23M", 1500 gives "1.5K"
     * and 12.3456 gives "12.35". The value must be a Double, or the cast fails.
     */
    private static String formatCompactNumber(Object value) {
        return (Double)value >= 1000000
                ? StringHelper.format("{0:0.##}'M'", Math.round(((Double)value) / 1000000 * 100) / 100.0)
                : ((Double)value >= 1000
                        ? StringHelper.format("{0:0.##}'K'", Math.round(((Double)value) / 1000  * 100) / 100.0)
                        : StringHelper.format("{0:0.##}", Math.round(((Double)value) * 100) / 100.0));
    }

    static class ValueHolder {
        public double value;
    }
}
