/*
 * A date filter that adds a date rule, a fiscal year start month, a local time zone flag and a
 * custom range to Filter's type and selected values.
 */
package com.lorvotor.reportplus.DashboardModel;

public class DateTimeFilter extends Filter
{
	public DashboardDateRuleType ruleType;
	public int dateFiscalYearStartMonth;
	public boolean displayInLocalTimeZone;
	public DateRange customDateRange;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		DateTimeFilter self = (DateTimeFilter)super.clone();

		self.dateFiscalYearStartMonth = this.dateFiscalYearStartMonth;
		self.displayInLocalTimeZone = this.displayInLocalTimeZone;
		self.ruleType = this.ruleType;
		// customDateRange is shared by reference, not cloned, so setting from or to on it changes
		// both filters.
		self.customDateRange = this.customDateRange;

		return self;
	}

	//#endregion
}
