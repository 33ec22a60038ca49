/*
 * Holds the list of fields selected for an entities query.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class EntitiesQuery implements ICloneable
{
	public List<EntitiesQueryField> selectedFields;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		EntitiesQuery self = (EntitiesQuery)super.clone();

		// The list goes through CloneUtils.deepCloneList instead of keeping the reference that
		// super.clone() copied.
		self.selectedFields = CloneUtils.deepCloneList(this.selectedFields);

		return self;
	}

	//#endregion

	public EntitiesQuery()
	{
		// Starts empty rather than null.
		this.selectedFields = new ArrayList<EntitiesQueryField>();
	}
}
