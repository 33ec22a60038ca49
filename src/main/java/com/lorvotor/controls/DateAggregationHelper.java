/*
 * Turns date and time values into the filters, labels and grouping keys of a date hierarchy that
 * runs from year down to millisecond. getDateTimeDrillDownFilter maps a selected bucket at a given
 * level back to an inclusive from/to range rule. The string methods render one value at a chosen
 * granularity with invariant-culture formatting. The aggregateBy methods snap a value to the start
 * of its bucket by rebuilding it from its coarser fields through DateHelpers. Every method is
 * static and no state is shared, so they may be called in any order.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class DateAggregationHelper
{
	/**
	 * Picks the parser and the supported levels by data type, splits drillDownSelection into year,
	 * month, day and hour parts, and builds a CUSTOM_RANGE rule covering that whole bucket with
	 * both ends inclusive down to the millisecond. Any pairing of type and level not handled
	 * below, including a null or unknown level, reaches a default branch and returns null, so
	 * callers must handle a null result.
	 */
	public static FilterRule getDateTimeDrillDownFilter(String dataFieldName, DataType dataType, String aggregationLevel, String drillDownSelection)
	{
		FilterRule ret = null;
		switch (dataType)
		{
			case TIME:
				TimeRuleType timeRuleType;

				// TIME values parse their selection with the date-time parser and support only
				// HourLevel; a null level is switched as an empty string so the String switch
				// cannot throw and lands in default.
				DateTimeAgregationParts timeAggregationNameParts = TypeHelperDateTime.parseAggregation(drillDownSelection);
				// create a filter based on the data hierarchy
				switch (aggregationLevel == null ? "" : aggregationLevel)
				{
                    case "HourLevel":
					{
						FilterTimeRule timeRule = new FilterTimeRule();
						timeRuleType = TimeRuleType.CUSTOM_RANGE;
						timeRule.setRuleType(timeRuleType);
						// The date part is pinned to 1 January 1900 so the rule compares only the
						// time of day; an hour part of 14 gives 14:00:00.000 through 14:59:59.999.
						timeRule.setFrom(DateHelpers.getDate(1900, 1, 1, timeAggregationNameParts.getHour(), 0, 0, 0));
						timeRule.setTo(DateHelpers.getDate(1900, 1, 1, timeAggregationNameParts.getHour(), 59, 59,
								999));
						ret = timeRule;
						break;
					}
					default:
						break;
				}
				break;
			case DATE:
				// DATE values use the date-only parser and offer only YearLevel and MonthLevel;
				// DayLevel or HourLevel selections yield null here.
				DateTimeAgregationParts dateAggregationNameParts = TypeHelperDate.parseAggregation(drillDownSelection);
				// create a filter based on the data hierarchy
				switch (aggregationLevel == null ? "" : aggregationLevel)
                {
                    case "YearLevel":
					{
						FilterDateRule dateRule = new FilterDateRule();
						dateRule.setRuleType(DateRuleType.CUSTOM_RANGE);
						// Year 2021 spans 1 January 00:00:00.000 through 31 December 23:59:59.999;
						// the .999 end keeps the next year's first instant out of the range.
						dateRule.setFrom(DateHelpers.getDate(dateAggregationNameParts.getYear(), 1, 1, 0, 0, 0, 0));
						dateRule.setTo(DateHelpers.getDate(dateAggregationNameParts.getYear(), 12, 31, 23, 59
								,
								59, 999));
						ret = dateRule;
						break;
					}
                    case "MonthLevel":
					{
						FilterDateRule dateRule = new FilterDateRule();
						dateRule.setRuleType(DateRuleType.CUSTOM_RANGE);
						dateRule.setFrom(DateHelpers.getDate(dateAggregationNameParts.getYear(), dateAggregationNameParts.getMonth(), 1, 0, 0, 0, 0));
						// The end is found by taking the first of the month at 23:59:59.999,
						// adding one month and stepping back one day, so it lands on the month's
						// last day whatever its length: month 2 of 2024 goes 1 Feb, then 1 Mar,
						// then 29 Feb 23:59:59.999.
						dateRule.setTo(DateHelpers.addDays(
                                DateHelpers.addMonths(DateHelpers.getDate(dateAggregationNameParts.getYear(),
                                        dateAggregationNameParts.getMonth(), 1, 23, 59, 59, 999), 1), -1));
						ret = dateRule;
						break;
					}
					default:
						break;
				}
				break;
			case DATE_TIME:
				// DATE_TIME values support four levels, and each produces a FilterDateRule with
				// the same inclusive-end pattern as the DATE branch.
				DateTimeAgregationParts dateTimeAggregationNameParts = TypeHelperDateTime.parseAggregation(
						drillDownSelection);
				// create a filter based on the data hierarchy
				switch (aggregationLevel == null ? "" : aggregationLevel)
                {
                    case "YearLevel":
					{
						FilterDateRule dateRule = new FilterDateRule();
						dateRule.setRuleType(DateRuleType.CUSTOM_RANGE);
						dateRule.setFrom(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), 1, 1, 0, 0, 0, 0));
						dateRule.setTo(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), 12, 31, 23,
								59,
								59, 999));
						ret = dateRule;
						break;
					}
                    case "MonthLevel":
					{
						FilterDateRule dateRule = new FilterDateRule();
						dateRule.setRuleType(DateRuleType.CUSTOM_RANGE);
						dateRule.setFrom(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), dateTimeAggregationNameParts.getMonth(), 1, 0, 0, 0, 0));
						dateRule.setTo(DateHelpers.addDays(
                                DateHelpers.addMonths(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(),
                                        dateTimeAggregationNameParts.getMonth(), 1, 23, 59, 59, 999), 1), -1));
						ret = dateRule;
						break;
					}
                    case "DayLevel":
					{
						FilterDateRule dateRule = new FilterDateRule();
						dateRule.setRuleType(DateRuleType.CUSTOM_RANGE);
						// One calendar day, from midnight to 23:59:59.999 of the parsed year,
						// month and day.
						dateRule.setFrom(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), dateTimeAggregationNameParts.getMonth(), dateTimeAggregationNameParts.getDay(), 0, 0, 0, 0));
						dateRule.setTo(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), dateTimeAggregationNameParts.getMonth(), dateTimeAggregationNameParts.getDay(), 23, 59, 59, 999));
						ret = dateRule;
						break;
					}
                    case "HourLevel":
					{
						FilterDateRule dateRule = new FilterDateRule();
						dateRule.setRuleType(DateRuleType.CUSTOM_RANGE);
						// Keeps the full date and limits the range to the parsed hour, so hour 9
						// on a given day spans 09:00:00.000 to 09:59:59.999.
						dateRule.setFrom(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), dateTimeAggregationNameParts.getMonth(), dateTimeAggregationNameParts.getDay(), dateTimeAggregationNameParts.getHour(), 0, 0, 0));
						dateRule.setTo(DateHelpers.getDate(dateTimeAggregationNameParts.getYear(), dateTimeAggregationNameParts.getMonth(), dateTimeAggregationNameParts.getDay(), dateTimeAggregationNameParts.getHour(), 59, 59, 999));
						ret = dateRule;
						break;
					}
					default:
						break;
				}
				break;
			// Any other data type produces no filter.
			default:
				break;
		}
		return ret;
	}

	// helper function to concatenate a unique name from the given parameters.
	public static String getDateItemUniqueName(String levelUniqueName, String levelName, String memberName)
	{
		// return a unique name from the member name and level name
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}.{1}.{2}", levelUniqueName, levelName, memberName);
	}

	// helper functions to convert date value to string
	public static String getFilterDateDisplayValueString(Calendar dateValue)
	{
		// returns a yyyy-MM-dd date string for the specified value
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0:yyyy-MM-dd}", dateValue);
	}

	/**
	 * Machine-readable form: unlike the display string it keeps the time with a 'T' separator and
	 * appends the zone offset through the Z pattern letter, using the invariant culture.
	 */
	public static String getFilterDateValueString(Calendar dateValue)
	{
		// returns an invariant date string for the specified value
		return DateHelpers.dateToString(DateHelpers.getDate(dateValue), "yyyy-MM-dd'T'HH:mm:ssZ", CultureInfo.getInvariantCulture());
	}

	// helper functions to convert time value to string
	public static String getFilterTimeDisplayValueString(Calendar timeValue)
	{
		// returns a time string for the specified value
		return TypeHelperTime.toString(timeValue);
	}

	/**
	 * Returns the same text as getFilterTimeDisplayValueString, since both delegate to
	 * TypeHelperTime.toString.
	 */
	public static String getFilterTimeValueString(Calendar timeValue)
	{
		// returns a time string for the specified value
		return TypeHelperTime.toString(timeValue);
	}

	// helper functions to convert a given date object to a time string.
	public static String getHourTimeString(Calendar dateValue)
	{
		// return time string in hr:00 format
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0:d2}:00", DateHelpers.getHour(dateValue));
	}

	/**
	 * The d2 specifier pads each field to two digits, so 9 hours 5 minutes becomes 09:05.
	 */
	public static String getMinuteTimeString(Calendar dateValue)
	{
		// return time string in hr:min format
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0:d2}:{1:d2}", DateHelpers.getHour(dateValue), DateHelpers.getMinute(dateValue));
	}

	public static String getSecondTimeString(Calendar dateValue)
	{
		// return time string in hr:min:sec format
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0:d2}:{1:d2}:{2:d2}", DateHelpers.getHour(dateValue), DateHelpers.getMinute(dateValue), DateHelpers.getSecond(dateValue));
	}

	/**
	 * Milliseconds use d3, three digits, so 7 ms renders as .007 after the seconds.
	 */
	public static String getMillisecondTimeString(Calendar dateValue)
	{
		// return time string in hr:min:sec.ms format
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0:d2}:{1:d2}:{2:d2}.{3:d3}", DateHelpers.getHour(dateValue), DateHelpers.getMinute(dateValue), DateHelpers.getSecond(dateValue), DateHelpers.getMillisecond(dateValue));
	}

	// helper functions to convert a given date object to string.
	public static String getHourDateString(Calendar dateValue)
	{
		// Labels read day-month-year with the day unpadded and the month text from
		// TypeHelperDateTime.getMonthString, then the hour and a fixed :00; the minute, second and
		// millisecond variants below extend this layout.
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}-{1}-{2} {3:d2}:00", DateHelpers.getDay(dateValue), TypeHelperDateTime.getMonthString(DateHelpers.getMonth(dateValue)), DateHelpers.getYear(dateValue), DateHelpers.getHour(dateValue));
	}

	public static String getMinuteDateString(Calendar dateValue)
	{
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}-{1}-{2} {3:d2}:{4:d2}", DateHelpers.getDay(dateValue), TypeHelperDateTime.getMonthString(DateHelpers.getMonth(dateValue)), DateHelpers.getYear(dateValue), DateHelpers.getHour(dateValue), DateHelpers.getMinute(dateValue));
	}

	public static String getSecondDateString(Calendar dateValue)
	{
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}-{1}-{2} {3:d2}:{4:d2}:{5:d2}", DateHelpers.getDay(dateValue), TypeHelperDateTime.getMonthString(DateHelpers.getMonth(dateValue)), DateHelpers.getYear(dateValue), DateHelpers.getHour(dateValue), DateHelpers.getMinute(dateValue), DateHelpers.getSecond(dateValue));
	}

	public static String getMillisecondDateString(Calendar dateValue)
	{
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}-{1}-{2} {3:d2}:{4:d2}:{5:d2}.{6:d3}", DateHelpers.getDay(dateValue), TypeHelperDateTime.getMonthString(DateHelpers.getMonth(dateValue)), DateHelpers.getYear(dateValue), DateHelpers.getHour(dateValue), DateHelpers.getMinute(dateValue), DateHelpers.getSecond(dateValue), DateHelpers.getMillisecond(dateValue));
	}

	/**
	 * Date-only label in the same day-month-year order as the time variants above.
	 */
	public static String getDateString(Calendar dateValue)
	{
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}-{1}-{2}", DateHelpers.getDay(dateValue), TypeHelperDateTime.getMonthString(DateHelpers.getMonth(dateValue)), DateHelpers.getYear(dateValue));
	}

	/**
	 * Drops the day, giving month then year.
	 */
	public static String getMonthDateString(Calendar dateValue)
	{
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}-{1}", TypeHelperDateTime.getMonthString(DateHelpers.getMonth(dateValue)), DateHelpers.getYear(dateValue));
	}

	public static String getQuarterDateString(Calendar dateValue)
	{
		// The quarter number is floor((month - 1) / 3.0) + 1, so month 5 gives floor(4 / 3.0) + 1
		// = 2 and month 12 gives 4.
		return StringHelper.format(CultureInfo.getInvariantCulture(), "Q{0} {1}", Math.floor(((DateHelpers.getMonth(dateValue) - 1) / 3.0)) + 1, DateHelpers.getYear(dateValue));
	}

	public static String getYearDateString(Calendar dateValue)
	{
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}", DateHelpers.getYear(dateValue));
	}

	/**
	 * Each aggregateBy method returns the start of the bucket holding the input by passing only
	 * the coarser fields to DateHelpers.getDate; here only the year survives, so any date in 2021
	 * becomes 1 January 2021.
	 */
	public static Calendar aggregateByYear(Calendar inputVal)
	{
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), 1, 1);
	}

	/**
	 * Integer division maps months 1 to 3 onto 1, 4 to 6 onto 4, and so on: month 8 gives (7 / 3)
	 * * 3 + 1 = 7, so 15 August becomes 1 July of the same year.
	 */
	public static Calendar aggregateByQuarter(Calendar inputVal)
	{
		// first day of the first month of the quarter
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), ((DateHelpers.getMonth(inputVal) - 1) / 3) * 3 + 1, 1);
	}

	public static Calendar aggregateByMonth(Calendar inputVal)
	{
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), DateHelpers.getMonth(inputVal), 1);
	}

	public static Calendar aggregateByDay(Calendar inputVal)
	{
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), DateHelpers.getMonth(inputVal), DateHelpers.getDay(inputVal));
	}

	public static Calendar aggregateByHour(Calendar inputVal)
	{
		// Keeps the date and hour and sets minutes and seconds to zero, so 10:47:31 becomes
		// 10:00:00.
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), DateHelpers.getMonth(inputVal), DateHelpers.getDay(inputVal), DateHelpers.getHour(inputVal), 0, 0);
	}

	public static Calendar aggregateByMinute(Calendar inputVal)
	{
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), DateHelpers.getMonth(inputVal), DateHelpers.getDay(inputVal), DateHelpers.getHour(inputVal), DateHelpers.getMinute(inputVal), 0);
	}

	public static Calendar aggregateBySecond(Calendar inputVal)
	{
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), DateHelpers.getMonth(inputVal), DateHelpers.getDay(inputVal), DateHelpers.getHour(inputVal), DateHelpers.getMinute(inputVal), DateHelpers.getSecond(inputVal));
	}

	public static Calendar aggregateByMillisecond(Calendar inputVal)
	{
		// Passes every field including milliseconds, so the result matches the input at
		// millisecond precision.
		return DateHelpers.getDate(DateHelpers.getYear(inputVal), DateHelpers.getMonth(inputVal), DateHelpers.getDay(inputVal), DateHelpers.getHour(inputVal), DateHelpers.getMinute(inputVal), DateHelpers.getSecond(inputVal), DateHelpers.getMillisecond(inputVal));
	}
}
