/*
 * Abstract base for field filters: a filter type plus the selected values. Subclasses such as
 * NumberFilter and DateTimeFilter add their own rules.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class Filter implements ICloneable
{
	public DashboardFilterEnumType filterType;
	public List<FilterValue> selectedValues;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		Filter self = (Filter)super.clone();

		self.filterType = this.filterType;
		// Only the value list goes through CloneUtils.deepCloneList; filterType is an enum and
		// needs no copy.
		self.selectedValues = CloneUtils.deepCloneList(this.selectedValues);

		return self;
	}

	//#endregion

	protected Filter()
	{
		// Starts with an empty list, never null.
		this.selectedValues = new ArrayList<FilterValue>();
	}
}
