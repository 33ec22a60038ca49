/*
 * Evaluates the operators and built-in functions of an expression language over loosely typed
 * values: column lookups, comparisons, arithmetic, logic, dates, strings and math. Every member is
 * static and takes its operands as Object. Each one checks runtime types through isNumber, isText,
 * isDateTime and isTime and mostly answers null when the types don't fit. Numbers are widened to
 * double by the private number helper, and both booleans and numbers act as truth values.
 * Time-of-day values are Calendars pinned to 1900-01-01, which time and timeValue build and which
 * isTime and isDateTime tell apart. Column values come from a caller-supplied IEvaluationContext,
 * and the current date comes from an IDateTimeService.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class Functions
{

    /**
     * Holds no state; every other member is static, so an instance is never needed to evaluate
     * anything.
     */
    public Functions()
    {


    }

    /**
     * Strips double quotes from both ends of a literal, so the text "abc" wrapped in quotes comes
     * back as abc; a null value gives null instead of reaching the trim calls.
     */
    public static Object getString(String value) {
        return StringHelper.areNotEqual(value, null) ?
                StringHelper.trimEnd(StringHelper.trimStart(value, '"'), '"') :
                null;


    }

    //value
    public static Object getValue(IEvaluationContext context, String columnName) {
        // Stays null when the lookup throws, so a bad column name evaluates to an empty value
        // instead of aborting the whole expression.
        Object columnValue = null;

        try {
            // The outer square brackets are removed, then braces become square brackets, which
            // lets a name that itself contains brackets be written with braces; for example
            // "[A{1}]" is looked up as "A[1]".
            String processedColumnName = StringHelper.trimEnd(StringHelper.trimStart(columnName, '['), ']').replace("{", "[").replace("}", "]");
            columnValue = context.getColumnValue(processedColumnName);
        }
        catch (RuntimeException ex) {
            // Only RuntimeException is caught and logged with the original column text; the method
            // then falls through and returns null.
            RPLogger.error(StringHelper.add(StringHelper.add(StringHelper.add("Exception getting field value: ", columnName), ", error: "), ex), ex);
        }

        return columnValue;


    }

    //comparison operators
    public static Object equal(Object left, Object right) {
        // Each of the six comparisons delegates ordering to TypeHelperObject.compare and only
        // tests the sign of its result, so they all treat mixed types the same way and box the
        // answer as a Boolean.
        return TypeHelperObject.compare(left, right) == 0;


    }

    public static Object notEqual(Object left, Object right) {
        return TypeHelperObject.compare(left, right) != 0;


    }

    public static Object less(Object left, Object right) {

        return TypeHelperObject.compare(left, right) < 0;


    }
    public static Object lessOrEqual(Object left, Object right) {

        return TypeHelperObject.compare(left, right) <= 0;


    }

    public static Object greater(Object left, Object right) {
        return TypeHelperObject.compare(left, right) > 0;


    }

    public static Object greaterOrEqual(Object left, Object right) {
        return TypeHelperObject.compare(left, right) >= 0;


    }
    //arithmetic operators
    public static Object negative(Object value) {
        // Numbers are negated as double, so negative(3) gives -3.0 rather than an Integer; a
        // Boolean is inverted instead, and anything else, null included, gives null.
        return isNumber(value) ?
                -number(value) :
                Caster.dynamicCast(value, Boolean.class) != null ? !(Boolean) value : null;


    }
    /**
     * Two numbers always add as double, so add(2, 3) gives 5.0, not 5.
     */
    public static Object add(Object left, Object right) {
        // Branch order matters: two numbers add, a date plus a number adds whole days, a time plus
        // a number adds seconds and stays on the time-only day, and a date plus a time adds the
        // clock fields. Every other pairing yields null. The number operand is taken as a whole
        // number.
        return isNumber(left) && isNumber(right) ?
                number(left) + number(right) :
                isDateTime(left) && isNumber(right) ?
                        DateHelpers.addDays((Calendar)left, TypeHelperObject.convertToInt32(right)) :
                        isDateTime(right) && isNumber(left) ?
                                DateHelpers.addDays((Calendar)right, TypeHelperObject.convertToInt32(left)) :
                                isTime(left) && isNumber(right) ?
                                        TypeHelperTime.truncateDays(DateHelpers.addSeconds((Calendar)left, TypeHelperObject.convertToInt32(right))) :
                                        isTime(right) && isNumber(left) ?
                                                TypeHelperTime.truncateDays(DateHelpers.addSeconds((Calendar)right, TypeHelperObject.convertToInt32(left))) :
                                                isDateTime(left) && isTime(right) ?
                                                        DateHelpers.addMilliseconds(DateHelpers.addSeconds(DateHelpers.addMinutes(DateHelpers.addHours((Calendar)left, DateHelpers.getHour((Calendar)right)), DateHelpers.getMinute((Calendar)right)), DateHelpers.getSecond((Calendar)right)), DateHelpers.getMillisecond((Calendar)right)) :
                                                        null;


        //TODO: do we need string concatenation here???
    }

    /**
     * A full date minus a time subtracts the clock fields one by one, so a date at 10:00 minus a
     * time of 01:30 steps back one hour, then thirty minutes, giving 08:30 on the same date.
     */
    public static Object substract(Object left, Object right) {
        // A date minus a date gives days and a time minus a time gives milliseconds, both as
        // double; a date or time minus a number steps back days or seconds. Other pairings yield
        // null.
        return isNumber(left) && isNumber(right) ?
                number(left) - number(right) :
                isDateTime(left) && isDateTime(right) ?
                        TypeHelperDate.totalDays((Calendar)left, (Calendar)right) :
                        isTime(left) && isTime(right) ?
                                TypeHelperDate.totalMilliseconds((Calendar)left, (Calendar)right) :
                                isDateTime(left) && isNumber(right) ?
                                        DateHelpers.addDays((Calendar)left, -TypeHelperObject.convertToInt32(right)) :
                                        isTime(left) && isNumber(right) ?
                                                TypeHelperTime.truncateDays(DateHelpers.addSeconds((Calendar)left, -TypeHelperObject.convertToInt32(right))) :
                                                isDateTime(left) && isTime(right) ?
                                                        DateHelpers.addMilliseconds(DateHelpers.addSeconds(DateHelpers.addMinutes(DateHelpers.addHours((Calendar)left, -DateHelpers.getHour((Calendar)right)), -DateHelpers.getMinute((Calendar)right)), -DateHelpers.getSecond((Calendar)right)), -DateHelpers.getMillisecond((Calendar)right)) :
                                                        null;


        //TODO: do we need string concatenation here???
    }

    public static Object concat(Object left, Object right) {
        // Formats both operands with the invariant culture and no separator; concatenate uses this
        // as its folding step.
        return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}{1}", left, right);


    }

    public static Object multiply(Object left, Object right) {
        // Both operands go through number, so the product is a double even for two integers.
        return isNumber(left) && isNumber(right) ?
                number(left) * number(right) :
                null;


    }
    public static Object divide(Object left, Object right) {
        // Division is on doubles, so a zero divisor yields Infinity or NaN rather than throwing;
        // divide(1, 0) gives Infinity.
        return isNumber(left) && isNumber(right) ?
                number(left) / number(right) :
                null;


    }

    public static Object modulus(Object left, Object right) {
        // Java's double remainder keeps the sign of the left operand: modulus(7, 3) is 1.0,
        // modulus(-7, 3) is -1.0, and modulus(5, 0) is NaN.
        return isNumber(left) && isNumber(right) ?
                number(left) % number(right) :
                null;


    }

    public static Object power(Object left, Object right) {
        // Math.pow on the two doubles, so power(2, 0.5) gives about 1.414 and power(-8, 1.0/3)
        // gives NaN.
        return isNumber(left) && isNumber(right) ?
                Math.pow(number(left), number(right)) :
                null;


    }
    public static String geocode(Object address) {
        // Every call throws UnsupportedOperationException, whatever the argument.
        throw new UnsupportedOperationException();


    }
    public static Number getLatitude(Object latlng) {
        // A number is returned unchanged as a Double, a string is handed to
        // TypeHelperNumber.parseLatitude, and anything else gives null.
        return isNumber(latlng) ?
                Double.valueOf(Convert.toDouble(latlng)) :
                isText(latlng) ?
                        TypeHelperNumber.parseLatitude((String)latlng) :
                        null;


    }

    public static Number getLongitude(Object latlng) {
        // Mirrors getLatitude, with parseLongitude used on text input.
        return isNumber(latlng) ?
                Double.valueOf(Convert.toDouble(latlng)) :
                isText(latlng) ?
                        TypeHelperNumber.parseLongitude((String)latlng) :
                        null;


    }
    public static String getContentType(Object uri) {
        // Every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();


    }

    public static String getResourceProxyUrl(Object uri, Object contentType) {
        // Every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();


    }

    public static Object empty() {
        // The language's empty value is plain null, which isEmpty detects.
        return null;


    }
    public static boolean isEmpty(Object v) {
        return v == null;


    }

    public static boolean isText(Object v) {
        // Only a Java String counts as text; numbers and dates that could be formatted as text do
        // not.
        return v instanceof String;


    }

    //time-only values are calendars on 1900-01-01
    public static boolean isDateTime(Object v) {
        // Any Calendar whose year, month and day are not all 1900, 1, 1 is a full date, with
        // months counted from 1. A Calendar that falls exactly on 1900-01-01 is classed as a time
        // even if date built it.
        return v instanceof Calendar && (DateHelpers.getYear((Calendar)v) != 1900 || DateHelpers.getMonth((Calendar)v) != 1 || DateHelpers.getDay((Calendar)v) != 1);


    }

    public static boolean isTime(Object v) {
        // The exact complement of isDateTime among Calendars, so every Calendar is one or the
        // other and never both.
        return v instanceof Calendar && DateHelpers.getYear((Calendar)v) == 1900 && DateHelpers.getMonth((Calendar)v) == 1 && DateHelpers.getDay((Calendar)v) == 1;


    }

    public static boolean isNumber(Object v) {
        // Accepts the boxed Double, Float, Long, Integer and Byte types directly, plus anything
        // Caster.dynamicCast can turn into a Double or an Integer.
        return v instanceof Double ||
                v instanceof Float ||
                Caster.dynamicCast(v, Double.class) != null ||
                v instanceof Long ||
                v instanceof Integer ||
                v instanceof Integer ||
                Caster.dynamicCast(v, Integer.class) != null ||
                Caster.dynamicCast(v, Integer.class) != null ||
                Caster.dynamicCast(v, Integer.class) != null ||
                v instanceof Byte;


    }

    public static String toString(Object v) {
        // Null becomes the empty string rather than a formatted null, and every other value is
        // formatted with the invariant culture.
        return v == null ?
                "" :
                StringHelper.format(CultureInfo.getInvariantCulture(), "{0}", v);


    }

    public static Object iff(Object c, Object t, Object e) {
        // A Boolean condition picks t or e, a number picks t when its Int32 conversion is
        // non-zero, and any other condition, including null or text, gives null. The parameter t
        // is reused as the result; iff(0, "a", "b") gives "b".
        if(Caster.dynamicCast(c, Boolean.class) != null)
            t = (Boolean)c ? t : e;
        else if(isNumber(c))
            t = TypeHelperObject.convertToInt32(c) != 0 ? t : e;
        else
            t = null;


        return t;
    }

    public static Object in(Object e, Object l) {
        // The local class exists because the anonymous predicates below can only read final
        // locals; it carries e into them.
        class closure {
            public Object e;
        }
        final closure closure = new closure();
        closure.e = e;

        Boolean b;

        // A null element is never found, whatever the list contains.
        if (closure.e == null)
            b = false;
        else {
            // The list type is probed in order: strings, then numbers, then calendars. The first
            // cast that succeeds decides, and if none does the answer is false.
            List__1<String> ls = (List__1)Caster.genericDynamicCast(l, new TypeInfo(List__1.class, new TypeInfo(String.class)));

            if (ls != null)
                b = EnumerableLinq.any(new TypeInfo(String.class), ls, new Func__2<String, Boolean>() {
                    @Override
                    public Boolean invoke(String s) {
                        // String elements are compared with StringHelper.areEqual against the
                        // element cast to String.
                        return StringHelper.areEqual(s, (String)closure.e); //case insensitive?
                    }
                });
            else {
                List__1<Number> ln = (List__1)Caster.genericDynamicCast(l, new TypeInfo(List__1.class, new TypeInfo(Number.class, new TypeInfo[0])));

                if (ln != null)
                    b = EnumerableLinq.any(new TypeInfo(Number.class, new TypeInfo[0]), ln, new Func__2<Number, Boolean>() {
                        @Override
                        public Boolean invoke(Number n) {
                            // Number elements are compared through NullUtil.nullableEquals against
                            // the element taken as a Double.
                            return NullUtil.nullableEquals(n, (Double)closure.e);
                        }
                    });
                else {
                    List__1<Calendar> ld = (List__1)Caster.genericDynamicCast(l, new TypeInfo(List__1.class, new TypeInfo(Calendar.class, new TypeInfo[0])));
                    b = ld != null &&
                            EnumerableLinq.any(new TypeInfo(Calendar.class, new TypeInfo[0]), ld, new Func__2<Calendar, Boolean>() {
                                @Override
                                public Boolean invoke(Calendar d) {
                                    // Calendar elements match when DateHelpers.areEqual says the
                                    // two dates are equal.
                                    return DateHelpers.areEqual(d, (Calendar)closure.e);
                                }
                            });
                }
            }
        }

        return b;
    }

    public static Object between(Object v, IRange r)
    {
        // A null range is never matched; otherwise the range's own cotainsObject decides
        // membership.
        return r != null && r.cotainsObject(v);
    }

    //logic operators
    public static boolean trueValue() {
        return true;


    }
    public static boolean falseValue() {
        return false;


    }

    public static boolean and(Object left, Object right) {
        // Each side is true if it is a Boolean true or a number whose Int32 conversion is
        // non-zero; null and text count as false. Java's && skips the right side when the left is
        // false, so and(0, "x") is false.
        return (Caster.dynamicCast(left, Boolean.class) != null ? (Boolean)left : isNumber(left) && TypeHelperObject.convertToInt32(left) != 0) &&
                (Caster.dynamicCast(right, Boolean.class) != null ? (Boolean)right : isNumber(right) && TypeHelperObject.convertToInt32(right) != 0);
    }
    public static boolean or(Object left, Object right) {
        // Uses the same truth test as and, with Java's || skipping the right side once the left is
        // true; or(null, 2) is true.
        return (Caster.dynamicCast(left, Boolean.class) != null ? (Boolean)left : isNumber(left) && TypeHelperObject.convertToInt32(left) != 0) ||
                (Caster.dynamicCast(right, Boolean.class) != null ? (Boolean)right : isNumber(right) && TypeHelperObject.convertToInt32(right) != 0);
    }

    public static boolean not(Object v) {
        // Only a Boolean false gives true. Numbers and null give false, so not(0) is false even
        // though and and or treat 0 as false.
        return Caster.dynamicCast(v, Boolean.class) != null && !((Boolean)v);


    }
    //date functions
    public static Object date(IList__1<Object> list) {
        // Copies the argument list into an array so the count can be tested once and each element
        // read by position.
        Object[] args = EnumerableLinq.toArray(new TypeInfo(Object.class), list);
        // One argument gives the first day of that year, two the first day of that month, three a
        // full date, six a date with time; zero, four, five or more give null. The arguments are
        // numbers, taken as whole numbers.
        Calendar calendar = null;

        // An empty list returns null before any conversion is tried.
        if (args.length == 0)
            return calendar;

        if (args.length == 1)
            calendar = DateHelpers.getDate(TypeHelperObject.convertToInt32(args[0]), 1, 1);
        else if (args.length == 2)
            calendar = DateHelpers.getDate(TypeHelperObject.convertToInt32(args[0]), TypeHelperObject.convertToInt32(args[1]), 1);
        else if (args.length == 3)
            calendar = DateHelpers.getDate(TypeHelperObject.convertToInt32(args[0]), TypeHelperObject.convertToInt32(args[1]), TypeHelperObject.convertToInt32(args[2]));
        else if (args.length == 6)
            calendar = DateHelpers.getDate(TypeHelperObject.convertToInt32(args[0]), TypeHelperObject.convertToInt32(args[1]), TypeHelperObject.convertToInt32(args[2]), TypeHelperObject.convertToInt32(args[3]), TypeHelperObject.convertToInt32(args[4]), TypeHelperObject.convertToInt32(args[5]));

        return calendar;
    }

    public static Object dateValue(IList__1<Object> args) {
        // The local class lets the anonymous parsers below read the arguments and write the parsed
        // Calendar back, which a plain local variable can't be used for.
        class closure {
            public IList__1<Object> args;
            public Calendar result;
        }
        Object o = null;

        final closure closure = new closure();
        closure.args = args;

        // If any argument is null the switch is skipped and the result stays null.
        if (!EnumerableLinq.any(new TypeInfo(Object.class), closure.args, new Func__2<Object, Boolean>() {
            @Override
            public Boolean invoke(Object a) {
                return a == null;
            }
        })) {
            // Starts from null so a failed parse never leaves a value from an earlier call.
            closure.result = null;

            // One argument is parsed with the fixed pattern yyyy/MM/dd and the invariant culture.
            // A second argument supplies the pattern, and a third names a culture. Any other count
            // falls through and gives null.
            switch (closure.args.getCount())
            {
                case 1:
                    if (new Object() {
                        public boolean invoke() {
                            String item = (String) closure.args.getItem(0);
                            CultureInfo invariantCulture = CultureInfo.getInvariantCulture();
                            DateTimeStyles styles = DateTimeStyles.ADJUSTTOUNIVERSAL;
                            // ByRefParam plays the part of an out parameter: it is seeded with the
                            // current result, filled by tryParseDate, and read back on the next
                            // line.
                            ByRefParam<Calendar> dateTime = new ByRefParam<Calendar>(closure.result);
                            boolean ret = DateHelpers.tryParseDate(item, "yyyy/MM/dd", invariantCulture, styles, dateTime);
                            closure.result = dateTime.value;
                            return ret;
                        }

                    }.invoke() )
                        o = (Object)closure.result;
                    break;
                case 2:
                    if (new Object() {
                        public boolean invoke() {

                            String item = (String) closure.args.getItem(0);
                            String item1 = (String) closure.args.getItem(1);
                            CultureInfo invariantCulture = CultureInfo.getInvariantCulture();
                            DateTimeStyles styles = DateTimeStyles.ADJUSTTOUNIVERSAL;
                            ByRefParam<Calendar> dateTime = new ByRefParam<Calendar>(closure.result);
                            boolean ret = DateHelpers.tryParseDate(item, item1, invariantCulture, styles, dateTime);
                            closure.result = dateTime.value;
                            return ret;
                        }

                    }.invoke() )
                        o = (Object)closure.result;
                    break;
                case 3:
                    if (new Object() {
                        public boolean invoke() {

                            String item = (String) closure.args.getItem(0);
                            String item1 = (String) closure.args.getItem(1);
                            // The third argument names the culture, so month and day names in the
                            // text are read in that language.
                            CultureInfo info = CultureInfo.createSpecificCulture((String)closure.args.getItem(2));
                            DateTimeStyles styles = DateTimeStyles.ADJUSTTOUNIVERSAL;
                            ByRefParam<Calendar> dateTime = new ByRefParam<Calendar>(closure.result);
                            boolean ret = DateHelpers.tryParseDate(item, item1, info, styles, dateTime);
                            closure.result = dateTime.value;
                            return ret;
                        }

                    }.invoke() )
                        o = (Object)closure.result;
                    break;
            }
        }

        return o;
    }

    public static Object time(final IList__1<Object> args) {
        // Any null argument gives null. One to four arguments fill hour, minute, second and
        // millisecond in that order, on 1900-01-01 so that isTime recognises the result. Zero or
        // five or more arguments give null; time(9, 30) gives 09:30:00.000.
        return EnumerableLinq.any(new TypeInfo(Object.class), args, new Func__2<Object, Boolean>() {
            @Override
            public Boolean invoke(Object a) {
                return a == null;
            }
        }) ?
                null :
                args.getCount() == 1 ?
                        DateHelpers.getDate(1900, 1, 1, TypeHelperObject.convertToInt32(args.getItem(0)), 0, 0) :
                        args.getCount() == 2 ?
                                DateHelpers.getDate(1900, 1, 1, TypeHelperObject.convertToInt32(args.getItem(0)), TypeHelperObject.convertToInt32(args.getItem(1)), 0) :
                                args.getCount() == 3 ?
                                        DateHelpers.getDate(1900, 1, 1, TypeHelperObject.convertToInt32(args.getItem(0)), TypeHelperObject.convertToInt32(args.getItem(1)), TypeHelperObject.convertToInt32(args.getItem(2))) :
                                        args.getCount() == 4 ?
                                                DateHelpers.getDate(1900, 1, 1, TypeHelperObject.convertToInt32(args.getItem(0)), TypeHelperObject.convertToInt32(args.getItem(1)), TypeHelperObject.convertToInt32(args.getItem(2)), TypeHelperObject.convertToInt32(args.getItem(3))) :
                                                null;
    }

    public static Object timeValue(Object d) {
        // Non-Calendar input, null included, yields midnight as a time value rather than null.
        Calendar t = DateHelpers.getDate(1900, 1, 1, 0, 0, 0, 0);

        if (d instanceof Calendar)
            t = DateHelpers.getDate(1900, 1, 1, DateHelpers.getHour((Calendar)d), DateHelpers.getMinute((Calendar)d), DateHelpers.getSecond((Calendar)d), DateHelpers.getMillisecond((Calendar)d));

        return t;
    }
    public static Object today(IDateTimeService datetimeService) {
        // The date comes from the injected service rather than the system clock.
        return datetimeService.getToday();


    }

    public static Object now(IDateTimeService datetimeService) {
        // Like today, the value comes from the injected service.
        return datetimeService.getNow();


    }
    public static Object year(Object d) {
        // Each date-part accessor below returns null for anything that isn't a Calendar, time
        // values included, since those are Calendars too.
        return d instanceof Calendar ?
                DateHelpers.getYear((Calendar)d) :
                null;


    }
    public static Object quarter(Object d) {
        // Months are counted from 1, so month 5 gives (5 - 1) / 3 + 1 = 2 and month 12 gives 11 /
        // 3 + 1 = 4.
        return d instanceof Calendar ?
                (DateHelpers.getMonth((Calendar)d) - 1) / 3 + 1 :
                null;


    }
    public static Object month(Object d) {
        return d instanceof Calendar ?
                DateHelpers.getMonth((Calendar)d) :
                null;


    }
    public static Object day(Object d) {
        return d instanceof Calendar ?
                DateHelpers.getDay((Calendar)d) :
                null;
    }
    public static Object weekDay(Object d) {
        // The day number comes from TypeHelperDateTime.dayOfWeek for any Calendar, with null for
        // other input.
        return d instanceof Calendar ?
                TypeHelperDateTime.dayOfWeek((Calendar)d) :
                null;


    }
    public static Object weekNum(Object d) {
        // Counts seven-day blocks from the first day of the year rather than calendar weeks: days
        // 1 to 7 are week 1, and day 8 gives 7 / 7 + 1 = 2.
        return d instanceof Calendar ?
                (DateHelpers.getDayOfYear((Calendar)d) - 1) / 7 + 1 :
                null;


    }
    public static Object hour(Object d) {

        // Each of the four clock accessors that follow returns null for anything that isn't a
        // Calendar.
        return d instanceof Calendar ?
                DateHelpers.getHour((Calendar)d) :
                null;


    }
    public static Object minute(Object d) {
        return d instanceof Calendar?
                DateHelpers.getMinute((Calendar)d) :
                null;


    }
    public static Object second(Object d) {
        return d instanceof Calendar?
                DateHelpers.getSecond((Calendar)d) :
                null;


    }
    public static Object millisecond(Object d) {
        return d instanceof Calendar?
                DateHelpers.getMillisecond((Calendar)d) :
                null;


    }

    public static Object totalHours(Object d) {
        // Only the clock fields are used, so the date part is ignored; 01:30:00 gives 1 + 30 / 60
        // = 1.5.
        return d instanceof Calendar ?
                (double)DateHelpers.getHour((Calendar)d) + (double)DateHelpers.getMinute((Calendar)d) / 60 + (double)DateHelpers.getSecond((Calendar)d) / (60 * 60) + (double)DateHelpers.getMillisecond((Calendar)d) / (60 * 60 * 1000) :
                null;


    }

    public static Object totalMinutes(Object d) {
        // Same clock-only sum in minutes; 01:30:30 gives 60 + 30 + 30 / 60 = 90.5.
        return d instanceof Calendar ?
                (double)DateHelpers.getHour((Calendar)d) * 60 + (double)DateHelpers.getMinute((Calendar)d) + (double)DateHelpers.getSecond((Calendar)d) / 60 + (double)DateHelpers.getMillisecond((Calendar)d) / (60 * 1000) :
                null;


    }

    public static Object totalSeconds(Object d) {
        // Same clock-only sum in seconds, with milliseconds as a fraction; 00:01:02.500 gives
        // 62.5.
        return d instanceof Calendar ?
                (double)DateHelpers.getHour((Calendar)d) * 60 * 60 + (double)DateHelpers.getMinute((Calendar)d) * 60 + (double)DateHelpers.getSecond((Calendar)d) + (double)DateHelpers.getMillisecond((Calendar)d) / 1000 :
                null;


    }

    public static Object totalMilliseconds(Object d) {
        // Integer arithmetic is enough because a day holds at most 86,399,999 milliseconds;
        // 00:00:01.250 gives 1,250.
        return d instanceof Calendar?
                ((DateHelpers.getHour((Calendar)d) * 60 + DateHelpers.getMinute((Calendar)d)) * 60 + DateHelpers.getSecond((Calendar)d)) * 1000 + DateHelpers.getMillisecond((Calendar)d) :
                null;


    }

    public static Object fYear(Calendar date, int fmonth) {
        // The fiscal year starts in month fmonth and is named after the calendar year it starts
        // in. With fmonth 4, month 4 keeps the calendar year and month 3 belongs to the year
        // before.
        return DateHelpers.getMonth(date) >= fmonth ?
                DateHelpers.getYear(date) :
                DateHelpers.getYear(date) - 1;


    }
    public static Object fQuarter(Calendar date, int fmonth) {
        // Months before fmonth are shifted by 12 so the count wraps around the year end. With
        // fmonth 4, month 2 gives (2 + 12 - 4) / 3 + 1 = 4 and month 7 gives 3 / 3 + 1 = 2.
        return DateHelpers.getMonth(date) >= fmonth ?
                (DateHelpers.getMonth(date) - fmonth) / 3 + 1 :
                (DateHelpers.getMonth(date) + 12 - fmonth) / 3 + 1;


    }
    //string functions
    public static Object len(Object s) {
        // Length, lower, upper and trim below all give null for anything that isn't a String.
        return s instanceof String ?
                ((String)s).length() :
                null;


    }
    public static Object lower(Object s) {
        // Case is changed with the invariant culture, so the result doesn't depend on the
        // machine's locale.
        return s instanceof String ?
                StringHelper.toLowerCaseInvariant((String)s) :
                null;


    }
    public static Object upper(Object s) {
        return s instanceof String ?
                StringHelper.toUpperCaseInvariant((String)s) :
                null;


    }
    public static Object trim(Object s) {
        return s instanceof String ?
                ((String)s).trim() :
                null;


    }

    public static Object find(Object f, Object s, int i) {
        // The start i is 1-based and must lie inside s. The search runs from i, and the answer
        // counts from i, not from the start of s: find("b", "abcb", 3) searches "cb" and gives 2.
        // A missing f gives 0.
        return s instanceof String && f instanceof String && i > 0 && i <= ((String)s).length() ?
                ((String)s).substring(i - 1).indexOf((String)f) + 1 :
                null;


    }

    public static Object mid(Object s, Object i, Object l) {
        // The start i is 1-based and must lie inside s, so i = 1 means the first character.
        // StringHelper.substring receives i - 1 and l unchanged.
        return s instanceof String && isNumber(i) && isNumber(l) && TypeHelperObject.convertToInt32(i) > 0 && TypeHelperObject.convertToInt32(i) <= ((String)s).length() ?
                StringHelper.substring((String)s, TypeHelperObject.convertToInt32(i) - 1, TypeHelperObject.convertToInt32(l)) :
                null;
    }

    public static Object replace(Object s, Object o, Object n) {
        // Only s is type-checked; o and n are cast to String directly and every occurrence is
        // replaced.
        return s instanceof String ?
                ((String)s).replace((String)o, (String)n) :
                null;
    }

    public static Object concatenate(IList__1<Object> s) {
        // An empty list gives "". Otherwise the items are folded from left to right through
        // concat, so [a, 1, b] becomes concat(concat(a, 1), b).
        return EnumerableLinq.any(new TypeInfo(Object.class), s) ?
                EnumerableLinq.aggregate(new TypeInfo(Object.class), s, new Func__3<Object,Object,Object>(null, "Expressions.Functions.Concat")
                {
                    @Override
                    public Object invoke(Object arg1, Object arg2)
                    {
                        return Functions.concat(arg1, arg2);
                    }
                }) :
                "";
    }

    public static Object contains(Object left, Object right) {
        // Both sides are lowercased with the default locale, so the match ignores case; a null on
        // either side gives false. startsWith and endsWith use the same rules.
        return left != null && right != null && ((String)left).toLowerCase().contains(((String)right).toLowerCase());


    }

    public static Object startsWith(Object left, Object right) {
        return left != null && right != null && ((String)left).toLowerCase().startsWith(((String)right).toLowerCase());


    }

    public static Object endsWith(Object left, Object right) {
        return left != null && right != null && ((String)left).toLowerCase().endsWith(((String)right).toLowerCase());


    }

    //math functions
    public static Object abs(Object value) {
        // Only null gives null here. Any other non-number becomes 0 through number, so abs("x")
        // gives 0.0.
        return value != null ?
                Math.abs(number(value)) :
                null;


    }
    public static Object sign(Object value) {
        // Math.signum returns -1.0, 0.0 or 1.0 as a double, never an integer.
        return value != null ?
            Math.signum(number(value)) :
            null;


    }

    public static Object log(IList__1<Object> args) {
        Double d = null;

        // Any null argument, or an empty list, leaves the result null.
        if (!EnumerableLinq.any(new TypeInfo(Object.class), args, new Func__2<Object, Boolean>() {
            @Override
            public Boolean invoke(Object a) {
                return a == null;
            }
        })) {
            // Two or more arguments use MathHelpers.logBase on the first two and ignore the rest.
            // One argument gives the natural logarithm. Either way each argument is cast to Double
            // directly.
            if (args.getCount() > 1)
                d = MathHelpers.logBase((Double)args.getItem(0), (Double)args.getItem(1));
            else if (args.getCount() > 0)
                d = Math.log((Double)args.getItem(0));
        }

        return d;
    }

    public static Object log10(Object value) {
        // A non-numeric value counts as 0, so log10("x") gives negative infinity rather than null.
        return value != null ?
                Math.log10(number(value)) :
                null;


    }
    public static Object sqrt(Object value) {
        return value != null ?
                Math.sqrt(number(value)) :
                null;


    }
    public static Object truncate(Object value) {
        // The cast to long drops the fraction toward zero, so -2.7 becomes -2. Doubles beyond the
        // long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
        return value != null ?
                (long)number(value) :
                null;


    }
    public static Object exp(Object value) {
        return value != null ?
                Math.exp(number(value)) :
                null;


    }

    public static Object rand() {
        // The random source is TypeHelperNumber.random with no arguments.
        return TypeHelperNumber.random();


    }
    public static Object randBetween(Object left, Object right) {
        // Both bounds are converted to Int32 before TypeHelperNumber.random picks between them.
        return TypeHelperNumber.random(TypeHelperObject.convertToInt32(left), TypeHelperObject.convertToInt32(right));


    }

    public static String sortInterval(Object value, IList__1<Object> ranges) {
        // Only null gives null; any other value goes through number and is matched against ranges
        // by TypeHelperNumber.toIntervalString.
        return value != null ?
                TypeHelperNumber.toIntervalString(number(value), ranges) :
                null;


    }

    private static double number(Object value) {
        final Number dn = TypeHelperObject.toDouble(value);
        return NullUtil.nullableNotEquals(dn, null) ? dn.doubleValue() : 0;
    }
}
