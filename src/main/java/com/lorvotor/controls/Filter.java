package com.lorvotor.controls;

/** 
 Represents a filter for the dataset. 
*/
public class Filter
{
	/* Defines the threshold value for bindings entries count 
	 after which the data should be filtered via the server, 
	 instead of locally 
	*/
	public static final int ServerFilteringThreshold = 3000;
	public com.lorvotor.controls.FilterRule setRule(FilterRule value)
	{
		this._rule = value;
		return value;
	}

	private com.lorvotor.controls.FilterRule _rule;
	public FilterRule getRule()
	{
		return this._rule;
	}

	public boolean setFilterEmptyValues(boolean value)
	{
		this._filterEmptyValues = value;
		return value;
	}

	private boolean _filterEmptyValues;
	public boolean getFilterEmptyValues()
	{
		return this._filterEmptyValues;
	}

	/** 
	 Gets or sets the sorting type. 
	*/
	public com.lorvotor.controls.SortingType setSortRule(SortingType value)
	{
		this._sortRule = value;
		return value;
	}

	private com.lorvotor.controls.SortingType _sortRule;
	public SortingType getSortRule()
	{
		return this._sortRule;
	}

	/** 
	 Initializes a new instance of the Filter class. 
	*/
	public Filter()
	{
		// The sort rule starts as NONE rather than null. The rule stays null and the empty-values
		// flag stays false until set.
		this.setSortRule(SortingType.NONE);
	}
}
