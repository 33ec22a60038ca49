/*
 * Holds an optional from and to Calendar; clone gives the copy its own Calendar objects.
 */
package com.lorvotor.reportplus.DashboardModel;

import java.util.Calendar;

public class DateRange implements ICloneable
{
	public Calendar from;
	public Calendar to;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		DateRange self = (DateRange)super.clone();

		// Calendar is mutable, so each end is cloned on its own; a null end stays null in the
		// copy.
		self.from = this.from == null ? null : (Calendar) this.from.clone();
		self.to = this.to == null ? null : (Calendar) this.to.clone();

		return self;
	}

	//#endregion
}
