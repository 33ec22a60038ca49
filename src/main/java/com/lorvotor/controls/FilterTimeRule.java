/*
 * Time filter rule with a rule type and a from/to range, on top of the value list of its generic
 * base. The rule starts as ALL_TIME, which FilterParser handles through its value-list fallback.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class FilterTimeRule extends FilterByValueRule__1<Calendar> implements IFilterTimeRule
{
	public FilterTimeRule()
	{
		super(new TypeInfo(Calendar.class));
		this.setRuleType(TimeRuleType.ALL_TIME);
		// The default range runs over one whole day, from midnight to 23:59:59.999.
		this.setFrom(DateHelpers.getDate(1900, 1, 1, 0, 0, 0, 0));
		this.setTo(DateHelpers.getDate(1900, 1, 1, 23, 59, 59, 999));
	}

	private TimeRuleType _ruleType;
	public TimeRuleType setRuleType(TimeRuleType value)
	{
		this._ruleType = value;
		return value;
	}
	public TimeRuleType getRuleType()
	{
		return this._ruleType;
	}

	private java.util.Calendar _from;
	public java.util.Calendar setFrom(java.util.Calendar value)
	{
		this._from = value;
		return value;
	}
	public java.util.Calendar getFrom()
	{
		return this._from;
	}

	private java.util.Calendar _to;
	public java.util.Calendar setTo(java.util.Calendar value)
	{
		this._to = value;
		return value;
	}
	public java.util.Calendar getTo()
	{
		return this._to;
	}
}
