package com.lorvotor.controls;

/** 
 * A class which provides details for a parameter placeholder. 
 */
public class ParameterPlaceholder extends Exp
{
	public ParameterPlaceholder(String parameterName)
	{
		this.setParameterName(parameterName);
	}
	
	private String _parameterName;
	
	/**
	 * Returns or sets the parameter name. 
	 */
	public String setParameterName(String value)
	{
		_parameterName = value;
		return value;
	}
	
	/**
	 * Returns or sets the parameter name. 
	 */
	public String getParameterName()
	{
		return _parameterName;
	}
	
	@Override
	public String toString()
	{
		// This renders as the bare parameter name, with no delimiters around it.
		return StringHelper.format("{0}", this.getParameterName());
	}
	
	@Override
	public boolean accept(IExpVisitor visitor)
	{
		// Leave is called only when enter returns true, and the result is false if either call
		// returns false.
		return visitor.visitEnter(this) && visitor.visitLeave(this);
	}
	
}
