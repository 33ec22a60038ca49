package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a date-based global filter.
 
*/
public class DateGlobalFilter extends GlobalFilter
{
	/** 
	 Gets or sets the filter rule.
	 
	*/
	public DashboardDateRuleType ruleType;

	/** 
	 Gets or sets custom filter range.
	 
	*/
	public DateRange customDateRange;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DateGlobalFilter clone = (DateGlobalFilter)super.clone();
		clone.ruleType = this.ruleType;
		// customDateRange is shared with the original, so changing its from or to Calendars
		// affects both filters.
		clone.customDateRange = this.customDateRange;
		return clone;
	}

	/**
	 Initializes a new instance of the DateGlobalFilter class.
	 */
	public DateGlobalFilter()
	{
	}
}
