/*
 * A number filter that pairs a DashboardNumberRuleType with an optional Double value, which may be
 * null.
 */
package com.lorvotor.reportplus.DashboardModel;

public class NumberFilter extends Filter
{
	public DashboardNumberRuleType ruleType;
	public Double value;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		NumberFilter self = (NumberFilter)super.clone();

		self.ruleType = this.ruleType;
		self.value = this.value;

		return self;
	}

	//#endregion
}
