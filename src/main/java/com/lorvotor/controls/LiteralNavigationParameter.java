package com.lorvotor.controls;

/**
 * A literal value to be used as a parameter.
 */

public class LiteralNavigationParameter extends NavigationParameter {

	private String _parameterValue;

	/**
	 * Creates a new instance of the {@link LiteralNavigationParameter} class.
	 */
	public LiteralNavigationParameter()
	{
		// Every instance reports the LITERAL parameter type from the moment it is constructed.
		setParameterType(WidgetActionParameterType.LITERAL);
	}

	/**
	 * String literal used for the parameter.
	 * 
	 * @param value String literal used for the parameter.
	 */
	public String setParameterValue(String value)
	{
		// Returns the value it was given, so the setter can be used as an expression.
		_parameterValue = value;
		return value;
	}

	public String getParameterValue()
	{
		return _parameterValue;
	}
}
