/*
 * Pairs an alias with a DataSpec; a clone shares the same DataSpec object, because only the
 * reference is copied.
 */
package com.lorvotor.reportplus.DashboardModel;

public class DataSetItem implements ICloneable
{
	public String alias;
	public DataSpec dataSpec;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		DataSetItem self = (DataSetItem)super.clone();

		self.alias = this.alias;
		self.dataSpec = this.dataSpec;

		return self;
	}

	//#endregion
}
