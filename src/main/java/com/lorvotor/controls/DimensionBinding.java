/*
 * Holds a dimension unique name, a list of string values and a PagesBindingOperator for one
 * binding, as plain settable state with no validation.
 */
package com.lorvotor.controls;

public class DimensionBinding  {	
	
	/**
	 * gets/sets the Values
	 */
	private List__1<String> _values;

    /**
     * Each setter stores the value as given, null included, and returns it for chaining.
     */
    public List__1<String> setValues(List__1<String> value)
	{
		_values = value;

		return value;
	}

	public List__1<String> getValues()
	{
		return _values;
	}

	/**
	 * gets/sets the BindingType
	 */
	private PagesBindingOperator _bindingType ;

    public PagesBindingOperator setBindingType(PagesBindingOperator value)
	{
		_bindingType = value;

		return value;
	}

	public PagesBindingOperator getBindingType()
	{
		return _bindingType;
	}

	/**
	 * gets/sets the DimensionUniqueName
	 */
	private String _dimensionUniqueName;

    public String setDimensionUniqueName(String value)
	{
		_dimensionUniqueName = value;

		return value;
	}

	public String getDimensionUniqueName()
	{
		return _dimensionUniqueName;
	}
}
