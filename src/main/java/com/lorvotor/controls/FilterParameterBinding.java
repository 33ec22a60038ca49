package com.lorvotor.controls;

/** 
 Represents binding field/filter data for parameter definition.
*/
public class FilterParameterBinding
{
	/** 
	 Gets or sets the name of the field the parameter is bound to.
	*/
	public String setFieldName(String value)
	{
		this._fieldName = value;
		return value;
	}

	private String _fieldName;
	public String getFieldName()
	{
		return this._fieldName;
	}

	/** 
	 Gets or sets the field type.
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
	 Gets or sets if an empty data should be filtered out.
	*/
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
	 Gets or sets the filter rule applied to the data field.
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
	 Creates new binding.
	*/
	public FilterParameterBinding()
	{
		// The field type starts as ANY rather than null. The field name and the rule stay null,
		// and the empty-values flag stays false until set.
		this.setFieldType(DataType.ANY);
	}
}
