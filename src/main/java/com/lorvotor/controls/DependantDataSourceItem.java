package com.lorvotor.controls;

/**
 * Holds one resource item reference, which stays null until it is set.
 */
public abstract class DependantDataSourceItem extends DataSourceItem
{
	private IResourceItem _resourceItem;
	
	// Used to access the resource item this data source item depends on
	public IResourceItem setResourceItem(IResourceItem value)
	{
		return _resourceItem = value;
	}
	
	public IResourceItem getResourceItem()
	{
		return _resourceItem;
	}
}
