package com.lorvotor.controls;

/** 
 * A class which provides details for filters to apply in the underlying PagesData. 
 */
public class PageFilter implements IFilterParameters
{
	public PageFilter()
	{
	}
	
	/**
	 * Condition, expression and field name all start as null, and nothing here checks them.
	 */
	private String _condition;
	
	/**
	 * Returns or sets the condition. 
	 */
	public String setCondition(String value)
	{
		_condition = value;
		return value;
	}
	
	/**
	 * Returns or sets the condition. 
	 */
	@Override
	public String getCondition()
	{
		return _condition;
	}
	
	private String _expression;
	
	/**
	 * Returns or sets the expression. 
	 */
	public String setExpression(String value)
	{
		_expression = value;
		return value;
	}
	
	/**
	 * Returns or sets the expression. 
	 */
	@Override
	public String getExpression()
	{
		return _expression;
	}
	
	private String _fieldName;
	
	/**
	 * Returns or sets the field name. 
	 */
	public String setFieldName(String value)
	{
		_fieldName = value;
		return value;
	}
	
	/**
	 * Returns or sets the field name. 
	 */
	public String getFieldName()
	{
		return _fieldName;
	}
	
}
