/*
 * Abstract base for data specs, holding a data source item, an expiration and bindings. Clone
 * copies all three as they are, so a clone shares the item and the bindings object with the
 * original.
 */
package com.lorvotor.reportplus.DashboardModel;

public abstract class DataSpec implements ICloneable
{
	public BaseDataSourceItem dataSourceItem;
	public int expiration;
	public DataSpecBindings bindings;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		DataSpec self = (DataSpec)super.clone();

		self.dataSourceItem = this.dataSourceItem;
		self.expiration = this.expiration;
		self.bindings = this.bindings;

		return self;
	}

	//#endregion

	protected DataSpec()
	{
		// Every subclass starts with an expiration of 1440 unless it changes it.
		this.expiration = 1440;
	}
}
