package com.lorvotor.controls;

/** 
 * Represents a join binding for pages. 
 */
public class PagesJoinBinding
{
	/**
	 * Initializes a new instance of the PagesJoinBinding class.
	 */
	public PagesJoinBinding()
	{
	}
	
	/**
	 * Every property starts as null or false; unlike PagesParameterBinding, the constructor sets
	 * no defaults.
	 */
	private String _dimensionName;
	
	/**
	 * Gets or sets the dimension name. 
	 */
	public String setDimensionName(String value)
	{
		_dimensionName = value;
		return value;
	}
	
	/**
	 * Gets or sets the dimension name. 
	 */
	public String getDimensionName()
	{
		return _dimensionName;
	}
	
	private String _fieldName;
	
	/**
	 * Gets or sets the name of the field. 
	 */
	public String setFieldName(String value)
	{
		_fieldName = value;
		return value;
	}
	
	/**
	 * Gets or sets the name of the field. 
	 */
	public String getFieldName()
	{
		return _fieldName;
	}
	
	private boolean _isParameter;
	
	/**
	 * Gets or sets a value indicating whether  this instance is a parameter. 
	 */
	public boolean setIsParameter(boolean value)
	{
		_isParameter = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether  this instance is a parameter. 
	 */
	public boolean getIsParameter()
	{
		return _isParameter;
	}
	
	/**
	 * The operator is null until set, and PagesBindingOperator.valueOf also yields null for
	 * unknown codes, so readers must handle null.
	 */
	private PagesBindingOperator _operator;
	
	/**
	 * Gets or sets the operator. 
	 */
	public PagesBindingOperator setOperator(PagesBindingOperator value)
	{
		_operator = value;
		return value;
	}
	
	/**
	 * Gets or sets the operator. 
	 */
	public PagesBindingOperator getOperator()
	{
		return _operator;
	}
	
	/**
	 * This is stored independently of the field name; nothing here keeps the two in step.
	 */
	private String _pagesFieldName;
	
	/** 
	 * Gets or sets the pages field name. 
	 */
	public String setPagesFieldName(String value)
	{
		_pagesFieldName = value;
		return value;
	}
	
	public String getPagesFieldName()
	{
		return _pagesFieldName;
	}
	
	/**
	 * The pages definition is null until set and is not checked against the dimension name.
	 */
	private PagesItem _pagesDefinition;
	
	/**
	 * Gets or sets the pages definition. 
	 */
	public PagesItem setPagesDefinition(PagesItem value)
	{
		_pagesDefinition = value;
		return value;
	}
	
	/**
	 * Gets or sets the pages definition. 
	 */
	public PagesItem getPagesDefinition()
	{
		return _pagesDefinition;
	}
	
	/**
	 * This property holds an XmlaFilter rather than the Field type the other pages classes use.
	 */
	private XmlaFilter _field;
	
	/**
	 * Gets or sets the field. 
	 */
	public XmlaFilter setField(XmlaFilter value)
	{
		_field = value;
		return value;
	}
	
	/**
	 * Gets or sets the field. 
	 */
	public XmlaFilter getField()
	{
		return _field;
	}
	
}
