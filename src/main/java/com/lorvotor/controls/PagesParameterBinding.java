package com.lorvotor.controls;

/** 
 * A class which provides details for binding to a parameter. 
 */
public class PagesParameterBinding
{
	/**
	 * Initializes a new instance of the PagesParameterBinding class.
	 */
	public PagesParameterBinding()
	{
		// The date rule defaults to NONE rather than null, and the tuples to an empty list, so
		// both can be read before being set.
		setPagerDateRule(DateRuleType.NONE);
		// Each tuple is a string-to-string dictionary; the TypeInfo names only the dictionary
		// class, with no type arguments.
		setTuples(new List__1<>(new TypeInfo(IDictionary__2.class, new TypeInfo[0])));
	}
	
	private String _dimensionName;
	
	/**
	 * Returns or sets the dimension name. 
	 */
	public String setDimensionName(String value)
	{
		_dimensionName = value;
		return value;
	}
	
	/**
	 * Returns or sets the dimension name. 
	 */
	public String getDimensionName()
	{
		return _dimensionName;
	}
	
	private DateRuleType _pagerDateRule;
	
	/**
	 * Returns or sets the pager date rule. 
	 */
	public DateRuleType setPagerDateRule(DateRuleType value)
	{
		_pagerDateRule = value;
		return value;
	}
	
	/**
	 * Returns or sets the pager date rule. 
	 */
	public DateRuleType getPagerDateRule()
	{
		return _pagerDateRule;
	}
	
	private IEnumerable__1<IDictionary__2<String, String>> _tuples;
	
	/**
	 * Returns or sets the tuples. 
	 */
	public IEnumerable__1<IDictionary__2<String, String>> setTuples(IEnumerable__1<IDictionary__2<String, String>> value)
	{
		_tuples = value;
		return value;
	}
	
	/**
	 * Returns or sets the tuples. 
	 */
	public IEnumerable__1<IDictionary__2<String, String>> getTuples()
	{
		return _tuples;
	}
	
}
