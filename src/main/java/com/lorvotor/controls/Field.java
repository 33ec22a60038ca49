package com.lorvotor.controls;

/** 
 Represents a field in a DataSourceItem. 
*/
public class Field implements IField, IFilter, ISorting
{
	/** 
	 Gets or sets the name of the field. 
	*/
	public String setFieldName(String value)
	{
		// Each setter returns the value it stored. The boolean flags are independent, and nothing
		// here checks them against each other or against the expression.
		this._fieldName = value;
		return value;
	}

	private String _fieldName;
	public String getFieldName()
	{
		return this._fieldName;
	}

	/** 
	 Gets or sets the name of the field label. 
	*/
	public String setFieldLabel(String value)
	{
		this._fieldLabel = value;
		return value;
	}

	private String _fieldLabel;
	public String getFieldLabel()
	{
		return this._fieldLabel;
	}

	/** 
	 Gets or sets the type of the field. 
	*/
	public DataType setFieldType(DataType value)
	{
		this._fieldType = value;
		return value;
	}

	private DataType _fieldType;
	public DataType getFieldType()
	{
		return this._fieldType;
	}

	/** 
	 Gets or sets a value indicating whether this field is hidden. 
	*/
	public boolean setIsHidden(boolean value)
	{
		this._isHidden = value;
		return value;
	}

	private boolean _isHidden;
	public boolean getIsHidden()
	{
		return this._isHidden;
	}

	/** 
	 Gets or sets a value indicating whether the field is calculated. 
	*/
	public boolean setIsCalculated(boolean value)
	{
		this._isCalculated = value;
		return value;
	}

	private boolean _isCalculated;
	public boolean getIsCalculated()
	{
		return this._isCalculated;
	}

	/** 
	 Gets or sets a value indicating whether the field is used for a filter. 
	*/
	public boolean setUsedByUserFilters(boolean value)
	{
		this._usedByUserFilters = value;
		return value;
	}

	private boolean _usedByUserFilters;
	public boolean getUsedByUserFilters()
	{
		return this._usedByUserFilters;
	}

	/** 
	 Gets or sets a value indicating whether the field is used for dynamic filter. 
	*/
	public boolean setIsDynamicFilter(boolean value)
	{
		this._isDynamicFilter = value;
		return value;
	}

	private boolean _isDynamicFilter;
	public boolean getIsDynamicFilter()
	{
		return this._isDynamicFilter;
	}

	/** 
	 Gets or sets a value indicating whether the field is used for a page filter. 
	*/
	public boolean setUsedByPagesBindings(boolean value)
	{
		this._usedByPagesBindings = value;
		return value;
	}

	private boolean _usedByPagesBindings;
	public boolean getUsedByPagesBindings()
	{
		return this._usedByPagesBindings;
	}

	/** 
	 Gets or sets a value indicating whether this field is page label field. 
	*/
	public boolean setIsPageLabel(boolean value)
	{
		this._isPageLabel = value;
		return value;
	}

	private boolean _isPageLabel;
	public boolean getIsPageLabel()
	{
		return this._isPageLabel;
	}

	/** 
	 Gets or sets the expression. 
	*/
	public String setExpression(String value)
	{
		this._expression = value;
		return value;
	}

	private String _expression;
	public String getExpression()
	{
		return this._expression;
	}

	/** 
	 Gets or sets the sorting type. 
	*/
	public com.lorvotor.controls.SortingType setSorting(SortingType value)
	{
		this._sorting = value;
		return value;
	}

	private com.lorvotor.controls.SortingType _sorting;
	public SortingType getSorting()
	{
		return this._sorting;
	}

	/** 
	 Gets or sets the filter rule. 
	*/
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

	/** 
	 Gets or sets the format for the field. 
	*/
	public com.lorvotor.controls.FormattingSpec setFormat(FormattingSpec value)
	{
		this._format = value;
		return value;
	}

	private com.lorvotor.controls.FormattingSpec _format;
	public FormattingSpec getFormat()
	{
		return this._format;
	}

	/**
	 * The label wins when it has text. A null or empty label falls back to the field name, so name
	 * "amt" with label "" gives "amt".
	 */
	public String getColumnName()
	{
		return StringHelper.isNullOrEmpty(this.getFieldLabel()) ? this.getFieldName() : this.getFieldLabel();
	}

	/** 
	 Gets the name of the field. 
	*/
	public String toString()
	{
		// Returns the field name, never the label, so this is null until a name is set.
		return this.getFieldName();
	}

	/// 
	/// Creates a new instance.
	/// 
	public Field()
	{
		// Sorting starts as NONE rather than null. The flags start false, and name, label, type,
		// expression, rule and format start null.
		this.setSorting(SortingType.NONE);
	}
}
