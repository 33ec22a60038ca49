/*
 * Date filter rule that adds a rule type, a from/to range and a fiscal-year start month to the
 * generic by-value rule, whose values are Calendar objects.
 */
package com.lorvotor.controls;

/** 
 Represents a filter rule based on a date value
*/
public class FilterDateRule extends FilterByValueRule__1<java.util.Calendar> implements IFilterDateRule
{
	/** 
	 Get/set the date rule type
	*/
	public com.lorvotor.controls.DateRuleType setRuleType(DateRuleType value)
	{
		this._ruleType = value;
		return value;
	}

	private com.lorvotor.controls.DateRuleType _ruleType;
	public DateRuleType getRuleType()
	{
		return this._ruleType;
	}

	/** 
	 Get/set the from date
	*/
	public java.util.Calendar setFrom(java.util.Calendar value)
	{
		this._from = value;
		return value;
	}

	private java.util.Calendar _from;
	public java.util.Calendar getFrom()
	{
		return this._from;
	}

	/** 
	 Get/set the to date
	*/
	public java.util.Calendar setTo(java.util.Calendar value)
	{
		this._to = value;
		return value;
	}

	private java.util.Calendar _to;
	public java.util.Calendar getTo()
	{
		return this._to;
	}

	public int setDateFiscalYearStartMonth(int value)
	{
		this._dateFiscalYearStartMonth = value;
		return value;
	}

	private int _dateFiscalYearStartMonth;
	public int getDateFiscalYearStartMonth()
	{
		return this._dateFiscalYearStartMonth;
	}

	/**
	 * Zero means the month is unset: any nonzero value, such as 4, turns fiscal-year use on, and
	 * the month number is not range-checked here.
	 */
	public boolean getUseDateFiscalYearStartMonth()
	{
		return this.getDateFiscalYearStartMonth() != 0;
	}

	/** 
	 Constructor
	*/
	public FilterDateRule()
	{
		// Passing the Calendar type lets the base build its values dictionary and report the value
		// type from getTypeInfo.
		super(new TypeInfo(java.util.Calendar.class));
		this.setRuleType(DateRuleType.NONE);
		// The default range runs from DateHelpers' minimum date to its maximum, so neither end is
		// bounded until the caller sets it.
		this.setFrom(DateHelpers.getMinValue());
		this.setTo(DateHelpers.getMaxValue());
	}
}
