package com.lorvotor.controls;

/** 
 * Represents a list of values for a pager. 
 */
public class PagesValueList
{
	/**
	 * Initializes a new instance of the PagesValueList class.
	 */
	public PagesValueList()
	{
	}
	
	/**
	 * False by default, so a new list is not marked as holding all data until it is set.
	 */
	private boolean _allDataIncluded;
	
	/**
	 * Gets or sets a value indicating whether all data is included. 
	 */
	public boolean setAllDataIncluded(boolean value)
	{
		_allDataIncluded = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether all data is included. 
	 */
	public boolean getAllDataIncluded()
	{
		return _allDataIncluded;
	}
	
	/**
	 * The data is null until set, and the all-data flag is not derived from it.
	 */
	private ITabularData _pagesData;
	
	/**
	 * Gets or sets the pages data. 
	 */
	public ITabularData setPagesData(ITabularData value)
	{
		_pagesData = value;
		return value;
	}
	
	/**
	 * Gets or sets the pages data. 
	 */
	public ITabularData getPagesData()
	{
		return _pagesData;
	}
	
}
