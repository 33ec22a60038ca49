/*
 * Holds the list of Binding objects and an optional UrlBinding for a data spec.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class DataSpecBindings implements ICloneable
{
	public List<Binding> bindings;
	public UrlBinding urlBinding;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		DataSpecBindings self = (DataSpecBindings)super.clone();

		self.urlBinding = this.urlBinding;
		// Only the list goes through CloneUtils.deepCloneList; urlBinding stays shared by
		// reference between the original and the clone.
		self.bindings = CloneUtils.deepCloneList(this.bindings);

		return self;
	}

	//#endregion

	public DataSpecBindings()
	{
		// The list starts empty, so callers can add bindings without a null check.
		this.bindings = new ArrayList<Binding>();
	}
}
