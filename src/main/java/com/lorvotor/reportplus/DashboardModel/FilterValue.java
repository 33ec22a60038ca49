/*
 * A named value in a filter's selection; clone shares the value object itself, whatever its type.
 */
package com.lorvotor.reportplus.DashboardModel;

public class FilterValue implements ICloneable
{
	public String name;
	public Object value;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		FilterValue self = (FilterValue)super.clone();

		self.name = this.name;
		self.value = this.value;

		return self;
	}

	//#endregion
}
