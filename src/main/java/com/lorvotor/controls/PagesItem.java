package com.lorvotor.controls;

/** 
 * Represents a definition of a Pages item. 
 */
public class PagesItem extends PagesItemBase
{
	/**
	 * Initializes a new instance of the PagesItem class.
	 */
	public PagesItem()
	{
	}
	
	private DataSourceItem _dataSourceItem;
	
	/**
	 * Gets or sets pages data source. 
	 */
	public DataSourceItem setDataSourceItem(DataSourceItem value)
	{
		// The data source stays null until set.
		_dataSourceItem = value;
		return value;
	}
	
	/**
	 * Gets or sets pages data source. 
	 */
	public DataSourceItem getDataSourceItem()
	{
		return _dataSourceItem;
	}
	
	private long _expiration;
	
	/**
	 * The expiration is stored unchanged, with no unit conversion or range check, and defaults to
	 * zero.
	 */
	public long setExpiration(long value)
	{
		_expiration = value;
		return value;
	}
	
	public long getExpiration()
	{
		return _expiration;
	}
	
}
