package com.lorvotor.controls;

/** 
 * Represents the definition of the binding from another Pages item for this Pages item. 
 */
public class PagesBindingDefinition
{
	/**
	 * Initializes a new instance of the PagesBindingDefinition class.
	 */
	public PagesBindingDefinition()
	{
	}
	
	/**
	 * Defaults to false, while the URL expression and source definition stay null until set.
	 */
	private boolean _useUrlBinding;
	
	/**
	 * Gets or sets a value indicating whether to use the URL binding. 
	 */
	public boolean setUseUrlBinding(boolean value)
	{
		_useUrlBinding = value;
		return value;
	}
	
	/**
	 * Gets or sets a value indicating whether to use the URL binding. 
	 */
	public boolean getUseUrlBinding()
	{
		return _useUrlBinding;
	}
	
	/**
	 * The expression is stored whatever the flag says; nothing here ties the two together.
	 */
	private String _urlExpression;
	
	/**
	 * Gets or sets the URL expression. 
	 */
	public String setUrlExpression(String value)
	{
		_urlExpression = value;
		return value;
	}
	
	/**
	 * Gets or sets the URL expression. 
	 */
	public String getUrlExpression()
	{
		return _urlExpression;
	}
	
	private PagesItem _urlPagesDefinition;
	
	/**
	 * Gets or sets the source URL pages definition. 
	 */
	public PagesItem setUrlPagesDefinition(PagesItem value)
	{
		_urlPagesDefinition = value;
		return value;
	}
	
	/**
	 * Gets or sets the source URL pages definition. 
	 */
	public PagesItem getUrlPagesDefinition()
	{
		return _urlPagesDefinition;
	}
	
	/**
	 * Join bindings start as null, not as an empty list, so callers must check before iterating.
	 */
	private IEnumerable__1<PagesJoinBinding> _joinBindings;
	
	/**
	 * Gets or sets the join bindings. 
	 */
	public IEnumerable__1<PagesJoinBinding> setJoinBindings(IEnumerable__1<PagesJoinBinding> value)
	{
		_joinBindings = value;
		return value;
	}
	
	/**
	 * Gets or sets the join bindings. 
	 */
	public IEnumerable__1<PagesJoinBinding> getJoinBindings()
	{
		return _joinBindings;
	}
	
}
