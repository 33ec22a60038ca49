/*
 * A concrete BaseDataSourceItem whose clone adds nothing to the copy made by its superclass.
 */
package com.lorvotor.reportplus.DashboardModel;

public class DataSourceItem extends BaseDataSourceItem
{
	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		DataSourceItem self = (DataSourceItem)super.clone();
		return self;
	}

	//#endregion
}
