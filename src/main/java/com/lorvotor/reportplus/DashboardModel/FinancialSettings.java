/*
 * Names the fields that supply open, high, low and close values for financial views. All four are
 * immutable Strings, so sharing them between a clone and its original makes no difference.
 */
package com.lorvotor.reportplus.DashboardModel;

public class FinancialSettings implements ICloneable
{
	public String financialOpenField;
	public String financialHighField;
	public String financialLowField;
	public String financialCloseField;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		FinancialSettings self = (FinancialSettings)super.clone();

		self.financialOpenField = this.financialOpenField;
		self.financialHighField = this.financialHighField;
		self.financialLowField = this.financialLowField;
		self.financialCloseField = this.financialCloseField;

		return self;
	}

	//#endregion
}
