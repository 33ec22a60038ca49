package com.lorvotor.controls;

/** 
 * Represents an item selection on a PagesData object. 
 */
public class PagesSelectedItem
{
	/**
	 * Initializes a new instance of the PagesSelectedItem class.
	 */
	public PagesSelectedItem()
	{
	}
	
	/**
	 * The fields list starts null rather than empty, and the setter stores the given enumerable
	 * itself.
	 */
	private IEnumerable__1<PagesSelectedField> _fields;
	
	/**
	 * Gets or sets the fields. 
	 */
	public IEnumerable__1<PagesSelectedField> setFields(IEnumerable__1<PagesSelectedField> value)
	{
		_fields = value;
		return value;
	}
	
	/**
	 * Gets or sets the fields. 
	 */
	public IEnumerable__1<PagesSelectedField> getFields()
	{
		return _fields;
	}
	
}
