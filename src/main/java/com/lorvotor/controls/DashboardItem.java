/*
 * Extends the base item with the owning dashboard id, the item's index, its data source item, its
 * pages binding and an expiration value. Each setter stores its argument without validation and
 * returns it. Every field stays null, zero or false until it is set.
 */
package com.lorvotor.controls;

public abstract class DashboardItem extends DashboardItemBase
{
	private String _dashboardId;
	/**
	 * Returning the stored value lets a caller use the assignment's result inline.
	 */
	public String setDashboardId(String value) {
		_dashboardId = value;
		return value;
	}
	public String getDashboardId() {
		return _dashboardId;
	}

	private int _itemIndex;
	public int setItemIndex(int value) {
		_itemIndex = value;
		return value;
	}
	public int getItemIndex() {
		return _itemIndex;
	}

	private DataSourceItem _dataSourceItem;
	public DataSourceItem setDataSourceItem(DataSourceItem value) {
		_dataSourceItem = value;
		return value;
	}
	public DataSourceItem getDataSourceItem() {
		return _dataSourceItem;
	}

	private PagesBindingDefinition _pagesBinding;
	public PagesBindingDefinition setPagesBinding(PagesBindingDefinition value) {
		_pagesBinding = value;
		return value;
	}
	public PagesBindingDefinition getPagesBinding() {
		return _pagesBinding;
	}

	private long _expiration;
	public long setExpiration(long value) {
		_expiration = value;
		return value;
	}
	public long getExpiration() {
		return _expiration;
	}
}
