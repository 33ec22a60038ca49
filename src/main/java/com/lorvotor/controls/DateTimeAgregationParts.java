/*
 * Plain mutable holder of date and time parts, from year to millisecond, each an int value paired
 * with a boolean flag. The class sets no rule linking a flag to its value, so callers decide what
 * each means and which to fill. Every setter returns the value just stored, allowing chained
 * assignment.
 */
package com.lorvotor.controls;

public class DateTimeAgregationParts
{
	/**
	 * Eight flags, one per part, all false until set.
	 */
	private boolean _yearMatch;
	private boolean _quarterMatch;
	private boolean _monthMatch;
	private boolean _dayMatch;
	private boolean _hourMatch;
	private boolean _minuteMatch;
	private boolean _secondMatch;
	private boolean _millisecondMatch;
	
	/**
	 * Part values, all 0 until set; no setter checks ranges, so the numbering of month, quarter
	 * and the rest is whatever callers store.
	 */
	private int _year;
	private int _quarter;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;
	private int _second;
	private int _millisecond;
	
	/**
	 * Leaves every flag false and every value 0.
	 */
	public DateTimeAgregationParts()
	{
	}
	public boolean setYearMatch(boolean value)
	{
		return this._yearMatch = value;
	}
	
	public boolean getYearMatch()
	{
		return this._yearMatch;
	}
	public boolean setQuarterMatch(boolean value)
	{
		return this._quarterMatch = value;
	}
	
	public boolean getQuarterMatch()
	{
		return this._quarterMatch;
	}
	public boolean setMonthMatch(boolean value)
	{
		return this._monthMatch = value;
	}
	
	public boolean getMonthMatch()
	{
		return this._monthMatch;
	}
	public boolean setDayMatch(boolean value)
	{
		return this._dayMatch = value;
	}
	
	public boolean getDayMatch()
	{
		return this._dayMatch;
	}
	public boolean setHourMatch(boolean value)
	{
		return this._hourMatch = value;
	}
	
	public boolean getHourMatch()
	{
		return this._hourMatch;
	}
	public boolean setMinuteMatch(boolean value)
	{
		return this._minuteMatch = value;
	}
	
	public boolean getMinuteMatch()
	{
		return this._minuteMatch;
	}
	public boolean setSecondMatch(boolean value)
	{
		return this._secondMatch = value;
	}
	
	public boolean getSecondMatch()
	{
		return this._secondMatch;
	}
	public boolean setMillisecondMatch(boolean value)
	{
		return this._millisecondMatch = value;
	}
	
	public boolean getMillisecondMatch()
	{
		return this._millisecondMatch;
	}
	
	public int setYear(int value)
	{
		return this._year = value;
	}
	
	public int getYear()
	{
		return this._year;
	}
	public int setQuarter(int value)
	{
		return this._quarter = value;
	}
	
	public int getQuarter()
	{
		return this._quarter;
	}
	public int setMonth(int value)
	{
		return this._month = value;
	}
	
	public int getMonth()
	{
		return this._month;
	}
	public int setDay(int value)
	{
		return this._day = value;
	}
	
	public int getDay()
	{
		return this._day;
	}
	public int setHour(int value)
	{
		return this._hour = value;
	}
	
	public int getHour()
	{
		return this._hour;
	}
	public int setMinute(int value)
	{
		return this._minute = value;
	}
	
	public int getMinute()
	{
		return this._minute;
	}
	public int setSecond(int value)
	{
		return this._second = value;
	}
	
	public int getSecond()
	{
		return this._second;
	}
	public int setMillisecond(int value)
	{
		return this._millisecond = value;
	}
	
	public int getMillisecond()
	{
		return this._millisecond;
	}
}
