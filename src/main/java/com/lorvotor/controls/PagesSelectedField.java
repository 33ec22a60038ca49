package com.lorvotor.controls;

/** 
 * Represents a field selection on a PagesData object. 
 */
public class PagesSelectedField
{
	/**
	 * Initializes a new instance of the PagesSelectedField class.
	 */
	public PagesSelectedField()
	{
	}
	
	private Field _field;
	
	/**
	 * Gets or sets the field. 
	 */
	public Field setField(Field value)
	{
		_field = value;
		return value;
	}
	
	/**
	 * Gets or sets the field. 
	 */
	public Field getField()
	{
		return _field;
	}
	
	/**
	 * The value is kept as a string whatever the field's type; both properties start null.
	 */
	private String _value;
	
	/**
	 * Gets or sets the field value. 
	 */
	public String setValue(String value)
	{
		_value = value;
		return value;
	}
	
	/**
	 * Gets or sets the field value. 
	 */
	public String getValue()
	{
		return _value;
	}
	
}
