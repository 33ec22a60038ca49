/*
 * Turns one filter rule for a named column into an expression tree. parse tries the rule as a
 * string, number, date and then time rule, and the first handled rule type returns an equality,
 * comparison or named function call built on a column reference to that column. Rule types without
 * their own case fall back to an IN over the rule's listed values, and with no values they break
 * out to the checks that follow. The date-time service is looked up through the injected resolver
 * the first time a date rule needs today's date, and is then reused.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class FilterParser implements IFilterParser
{
	public FilterParser(com.lorvotor.controls.IServiceResolver serviceResolver)
	{
		this.setServiceResolver(serviceResolver);
	}

	/**
	 * Used only to look up the date-time service.
	 */
	private IServiceResolver _serviceResolver;
	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		this._serviceResolver = value;
		return value;
	}
	private IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}

	/**
	 * Null until the first date rule needs today's date.
	 */
	private IDateTimeService internalDateTimeService;
	/**
	 * Returns the stored service, or else resolves it, stores it and returns it. A null result is
	 * stored as null, so the next call resolves again.
	 */
	private IDateTimeService getDateTimeService()
	{
		if (this.internalDateTimeService != null)
		{
			return this.internalDateTimeService;
		}
		IDateTimeService returnValue = (IDateTimeService)this.getServiceResolver().resolve(new TypeInfo(IDateTimeService.class));
		this.internalDateTimeService = returnValue;
		return returnValue;
	}

	/**
	 * Each cast result is checked for null, so a rule of another type moves on to the next block.
	 * A null result means no branch built an expression and the rule does not filter empty values.
	 */
	public IExp parse(String columnName, FilterRule filter)
	{
		FilterStringRule stringFilter = (FilterStringRule)Caster.dynamicCast(filter, FilterStringRule.class);
		if (stringFilter != null)
		{
			// The negated string rules wrap the positive function in NOT instead of using separate
			// function names, so NOT_CONTAINS with value "x" becomes NOT(CONTAINS(column, "x")).
			switch (stringFilter.getRuleType())
			{
				case EQUALS:
				{
					return new com.lorvotor.controls.Equals(new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue()));
				}

				case CONTAINS:
				{
					return FilterParser.function("CONTAINS", new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue()));
				}

				case STARTS:
				{
					return FilterParser.function("STARTSWITH", new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue()));
				}

				case ENDS:
				{
					return FilterParser.function("ENDSWITH", new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue()));
				}

				case NOT_EQUALS:
				{
					return new com.lorvotor.controls.NotEquals(new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue()));
				}

				case NOT_CONTAINS:
				{
					return FilterParser.function("NOT", FilterParser.function("CONTAINS", new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue())));
				}

				case NOT_STARTS:
				{
					return FilterParser.function("NOT", FilterParser.function("STARTSWITH", new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue())));
				}

				case NOT_ENDS:
				{
					return FilterParser.function("NOT", FilterParser.function("ENDSWITH", new RPColumnReference(columnName), new com.lorvotor.controls.StringLiteral(stringFilter.getValue())));
				}

				// This case also covers NONE, the rule type that FilterStringRule sets in its
				// constructor. It keeps only the values of the key-value pairs, so
				// {("k1","a"),("k2","b")} gives IN(column, ["a","b"]).
				default:
				{
					if (EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), stringFilter.getValues()))
					{
						return FilterParser.function("IN", new RPColumnReference(columnName), new com.lorvotor.controls.StringListLiteral(EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), stringFilter.getValues(), new Func__2<KeyValuePair__2<String, String>, String>()
						{
							public String invoke(KeyValuePair__2<String, String> v)
							{
								return v.getValue();
							}
						})));
					}
					break;
				}
			}
		}
		FilterNumberRule numericFilter = (FilterNumberRule)Caster.dynamicCast(filter, FilterNumberRule.class);
		if (numericFilter != null)
		{
			switch (numericFilter.getRuleType())
			{
				// This builds IN(column, TOP(column, n)), or uses TOPPERCENT when usePercent is
				// set, so the column is tested for membership in the top set. BOTTOM below is
				// built the same way.
				case TOP:
				{
					return FilterParser.function("IN", new RPColumnReference(columnName), numericFilter.getUsePercent() ? FilterParser.function("TOPPERCENT", new RPColumnReference(columnName), new com.lorvotor.controls.NumericLiteral(numericFilter.getValue())) : FilterParser.function("TOP", new RPColumnReference(columnName), new com.lorvotor.controls.NumericLiteral(numericFilter.getValue())));
				}

				case BOTTOM:
				{
					return FilterParser.function("IN", new RPColumnReference(columnName), numericFilter.getUsePercent() ? FilterParser.function("BOTTOMPERCENT", new RPColumnReference(columnName), new com.lorvotor.controls.NumericLiteral(numericFilter.getValue())) : FilterParser.function("BOTTOM", new RPColumnReference(columnName), new com.lorvotor.controls.NumericLiteral(numericFilter.getValue())));
				}

				// When useAverage is set, the column is compared against AVERAGE(column) and the
				// rule's value is ignored. The last argument is true for ABOVE and false for
				// ABOVE_OR_EQUAL, the same split LessThan uses for BELOW and BELOW_OR_EQUAL.
				case ABOVE:
				{
					return new com.lorvotor.controls.GreaterThan(new RPColumnReference(columnName), numericFilter.getUseAverage() ? FilterParser.function("AVERAGE", new RPColumnReference(columnName)) : new com.lorvotor.controls.NumericLiteral(numericFilter.getValue()), true);
				}

				case ABOVE_OR_EQUAL:
				{
					return new com.lorvotor.controls.GreaterThan(new RPColumnReference(columnName), numericFilter.getUseAverage() ? FilterParser.function("AVERAGE", new RPColumnReference(columnName)) : new com.lorvotor.controls.NumericLiteral(numericFilter.getValue()), false);
				}

				case BELOW:
				{
					return new com.lorvotor.controls.LessThan(new RPColumnReference(columnName), numericFilter.getUseAverage() ? FilterParser.function("AVERAGE", new RPColumnReference(columnName)) : new com.lorvotor.controls.NumericLiteral(numericFilter.getValue()), true);
				}

				case BELOW_OR_EQUAL:
				{
					return new com.lorvotor.controls.LessThan(new RPColumnReference(columnName), numericFilter.getUseAverage() ? FilterParser.function("AVERAGE", new RPColumnReference(columnName)) : new com.lorvotor.controls.NumericLiteral(numericFilter.getValue()), false);
				}

				default:
				{
					if (EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), numericFilter.getValues()))
					{
						// The Double values are cast to Number because NumericListLiteral takes
						// Number items.
						return FilterParser.function("IN", new RPColumnReference(columnName), new NumericListLiteral(EnumerableLinq.cast(new TypeInfo(Number.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(Double.class), numericFilter.getValues(), new Func__2<KeyValuePair__2<String, Double>, Double>()
						{
							public Double invoke(KeyValuePair__2<String, Double> v)
							{
								return v.getValue();
							}
						}))));
					}
					break;
				}
			}
		}
		FilterDateRule dateFilter = (FilterDateRule)Caster.dynamicCast(filter, FilterDateRule.class);
		if (dateFilter != null)
		{
			switch (dateFilter.getRuleType())
			{
				// The relative ranges count back whole days from today, so LAST_MONTH is today
				// minus 30 days through today, not the previous calendar month. Both ends of each
				// range come from the date-time service.
				case LAST_YEAR:
				{
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.addDays(this.getDateTimeService().getToday(), -365), this.getDateTimeService().getToday()));
				}

				case LAST_MONTH:
				{
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.addDays(this.getDateTimeService().getToday(), -30), this.getDateTimeService().getToday()));
				}

				case LAST_WEEK:
				{
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.addDays(this.getDateTimeService().getToday(), -7), this.getDateTimeService().getToday()));
				}

				case YESTERDAY:
				{
					// Both ends are the same day, so the range covers yesterday alone. TODAY below
					// works the same way.
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.addDays(this.getDateTimeService().getToday(), -1), DateHelpers.addDays(this.getDateTimeService().getToday(), -1)));
				}

				case TODAY:
				{
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(this.getDateTimeService().getToday(), this.getDateTimeService().getToday()));
				}

				case YEAR_TO_DATE:
				{
					// The range starts on January 1 of today's year, with months numbered from 1
					// as this getDate call shows.
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.getDate(DateHelpers.getYear(this.getDateTimeService().getToday()), 1, 1), this.getDateTimeService().getToday()));
				}

				case QUARTER_TO_DATE:
				{
					// Integer division finds the first month of the quarter. For month 8: (8 - 1)
					// / 3 = 2, then 2 * 3 + 1 = 7, so the range starts on July 1.
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.getDate(DateHelpers.getYear(this.getDateTimeService().getToday()), (((DateHelpers.getMonth(this.getDateTimeService().getToday()) - 1) / 3) * 3) + 1, 1), this.getDateTimeService().getToday()));
				}

				case MONTH_TO_DATE:
				{
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(DateHelpers.getDate(DateHelpers.getYear(this.getDateTimeService().getToday()), DateHelpers.getMonth(this.getDateTimeService().getToday()), 1), this.getDateTimeService().getToday()));
				}

				case CUSTOM_RANGE:
				{
					// The rule's own from and to are passed through unchanged.
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new DateRangeLiteral(dateFilter.getFrom(), dateFilter.getTo()));
				}

				default:
				{
					if (EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), dateFilter.getValues()))
					{
						return FilterParser.function("IN", new RPColumnReference(columnName), new DateListLiteral(EnumerableLinq.cast(new TypeInfo(Calendar.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(Calendar.class), dateFilter.getValues(), new Func__2<KeyValuePair__2<String, Calendar>, Calendar>()
						{
							public Calendar invoke(KeyValuePair__2<String, Calendar> v)
							{
								return v.getValue();
							}
						}))));
					}
					break;
				}
			}
		}
		FilterTimeRule timeFilter = (FilterTimeRule)Caster.dynamicCast(filter, FilterTimeRule.class);
		if (timeFilter != null)
		{
			switch (timeFilter.getRuleType())
			{
				// Only CUSTOM_RANGE has its own case. ALL_TIME, the constructor default, goes to
				// the value-list fallback.
				case CUSTOM_RANGE:
				{
					return FilterParser.function("BETWEEN", new RPColumnReference(columnName), new com.lorvotor.controls.TimeRangeLiteral(timeFilter.getFrom(), timeFilter.getTo()));
				}

				default:
				{
					if (EnumerableLinq.any(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), timeFilter.getValues()))
					{
						return FilterParser.function("IN", new RPColumnReference(columnName), new com.lorvotor.controls.TimeListLiteral(EnumerableLinq.cast(new TypeInfo(Calendar.class, new TypeInfo[0]), EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(Calendar.class), timeFilter.getValues(), new Func__2<KeyValuePair__2<String, Calendar>, Calendar>()
						{
							public Calendar invoke(KeyValuePair__2<String, Calendar> v)
							{
								return v.getValue();
							}
						}))));
					}
					break;
				}
			}
		}
		// When no typed rule produced an expression, DISTINCT gets the column name both as a
		// string literal and as a column reference. Otherwise the result is ISNOTEMPTY(column)
		// when the rule filters empty values, and null when it does not.
		DistinctRule distinct = (DistinctRule)Caster.dynamicCast(filter, DistinctRule.class);
		return distinct != null
				? FilterParser.function("DISTINCT", new com.lorvotor.controls.StringLiteral(columnName), new RPColumnReference(columnName))
				: (filter != null && filter.getFilterEmptyValues()
					? FilterParser.function("ISNOTEMPTY", new RPColumnReference(columnName))
					: null);
	}

	/**
	 * Each overload puts its arguments into a list in the order given and wraps them in a
	 * FunctionCall with the given name.
	 */
	private static IExp function(String name, IExp arg)
	{
		List__1<IExp> args = new List__1<IExp>(new TypeInfo(IExp.class));
		args.add(arg);
		return (new FunctionCall(name, new Arguments(args)));
	}

	private static IExp function(String name, IExp arg1, IExp arg2)
	{
		List__1<IExp> args = new List__1<IExp>(new TypeInfo(IExp.class));
		args.add(arg1);
		args.add(arg2);
		return (new FunctionCall(name, new Arguments(args)));
	}

	private static IExp function(String name, IExp arg1, IExp arg2, IExp arg3)
	{
		List__1<IExp> args = new List__1<IExp>(new TypeInfo(IExp.class));
		args.add(arg1);
		args.add(arg2);
		args.add(arg3);
		return (new FunctionCall(name, new Arguments(args)));
	}
}
