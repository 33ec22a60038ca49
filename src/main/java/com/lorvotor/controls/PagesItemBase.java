package com.lorvotor.controls;

/** 
 * A base class for pages classes. 
 */
public class PagesItemBase
{
	/**
	 * Gets or sets the pages dimension name. 
	 */
	private String _dimensionName;
	
	/**
	 * Gets or sets the pages dimension name. 
	 */
	public String setDimensionName(String value)
	{
		// Like every setter in this class, this stores the value without validation and returns
		// it; unset strings stay null.
		_dimensionName = value;
		return value;
	}
	
	/**
	 * Gets or sets the pages dimension name. 
	 */
	public String getDimensionName()
	{
		return _dimensionName;
	}
	
	/**
	 * Gets or sets the pages catalog title. 
	 */
	private String _catalogTitle;
	
	/**
	 * Gets or sets the pages catalog title. 
	 */
	public String setCatalogTitle(String value)
	{
		_catalogTitle = value;
		return value;
	}
	
	/**
	 * Gets or sets the pages catalog title. 
	 */
	public String getCatalogTitle()
	{
		return _catalogTitle;
	}
	
	/**
	 * Gets or sets the dashboard id. 
	 */
	private String _dashboardId;
	
	/**
	 * Gets or sets the dashboard id. 
	 */
	public String setDashboardId(String value)
	{
		_dashboardId = value;
		return value;
	}
	
	/**
	 * Gets or sets the dashboard id. 
	 */
	public String getDashboardId()
	{
		return _dashboardId;
	}
	
	/**
	 * Gets or sets a value indicating whether the pages is date dimension. 
	 */
	private boolean _isDateDimension;
	
	/**
	 * Gets or sets a value indicating whether the pages is date dimension. 
	 */
	public boolean setIsDateDimension(boolean value)
	{
		// Setting this flag does not touch the date rule, which stays null until it is set
		// separately.
		_isDateDimension = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether the pages is date dimension. 
	 */
	public boolean getIsDateDimension()
	{
		return _isDateDimension;
	}
	
	/**
	 * Gets or sets the pages date rule. 
	 */
	private DateRuleType _pagerDateRule;
	
	/**
	 * Gets or sets the pages date rule. 
	 */
	public DateRuleType setPagerDateRule(DateRuleType value)
	{
		_pagerDateRule = value;
		return value;
	}
	
	/**
	 * Gets or sets the pages date rule. 
	 */
	public DateRuleType getPagerDateRule()
	{
		return _pagerDateRule;
	}
	
	/**
	 * The fields list starts null rather than empty, so callers should check it before iterating.
	 */
	private IEnumerable__1<Field> _fields;
	
	/**
	 * Gets or sets the Fields to choose from. 
	 */
	public IEnumerable__1<Field> setFields(IEnumerable__1<Field> value)
	{
		_fields = value;
		return value;
	}
	
	/**
	 * Gets or sets the Fields to choose from. 
	 */
	public IEnumerable__1<Field> getFields()
	{
		return _fields;
	}
	
	/**
	 * Gets or sets the selected Fields, or alternately the default selection. 
	 */
	private Field _selectedField;
	
	/**
	 * Gets or sets the selected Fields, or alternately the default selection. 
	 */
	public Field setSelectedField(Field value)
	{
		// Nothing here requires the selected field to be one of the fields in the list.
		_selectedField = value;
		return value;
	}
	
	/**
	 * Gets or sets the selected Fields, or alternately the default selection. 
	 */
	public Field getSelectedField()
	{
		return _selectedField;
	}
	
	/**
	 * Gets or sets a value indicating whether multiple selection is allowed. 
	 */
	private boolean _allowMultipleSelection;
	
	/**
	 * Gets or sets a value indicating whether multiple selection is allowed. 
	 */
	public boolean setAllowMultipleSelection(boolean value)
	{
		// This flag is only stored; nothing here checks it against how many selected items there
		// are.
		_allowMultipleSelection = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether multiple selection is allowed. 
	 */
	public boolean getAllowMultipleSelection()
	{
		return _allowMultipleSelection;
	}
	
	/**
	 * Gets or sets a value indicating whether to allow empty selection. 
	 */
	private boolean _allowEmptySelection;
	
	/**
	 * Gets or sets a value indicating whether to allow empty selection. 
	 */
	public boolean setAllowEmptySelection(boolean value)
	{
		// This flag is also only stored; a null or empty selected items list is accepted whatever
		// it says.
		_allowEmptySelection = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether to allow empty selection. 
	 */
	public boolean getAllowEmptySelection()
	{
		return _allowEmptySelection;
	}
	
	/**
	 * Gets or sets a value indicating whether is dynamic. 
	 */
	private boolean _isDynamic;
	
	/**
	 * Gets or sets a value indicating whether is dynamic. 
	 */
	public boolean setIsDynamic(boolean value)
	{
		_isDynamic = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether is dynamic. 
	 */
	public boolean getIsDynamic()
	{
		return _isDynamic;
	}
	
	private IEnumerable__1<PagesSelectedItem> _selectedItems;
	
	/**
	 * Gets or sets the selected items. 
	 */
	public IEnumerable__1<PagesSelectedItem> setSelectedItems(IEnumerable__1<PagesSelectedItem> value)
	{
		// This stores the given reference and replaces the whole previous list.
		_selectedItems = value;
		return value;
	}
	
	/**
	 * Gets or sets the selected items. 
	 */
	public IEnumerable__1<PagesSelectedItem> getSelectedItems()
	{
		return _selectedItems;
	}
	
}
