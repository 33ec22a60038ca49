package com.lorvotor.controls;

/**
* @hidden 
* Provides the basic properties for any navigation parameter. 
*/
public abstract class NavigationParameter   {
	/**
	* Defines the navigation parameter type. 
	*/
	private WidgetActionParameterType _parameterType;
	/**
	 * All fields start null until set. The filter id and column name together name the global
	 * filter the parameter targets.
	 */
	public WidgetActionParameterType setParameterType(WidgetActionParameterType value)
	{
		_parameterType = value;
		return value;
	}
	public WidgetActionParameterType getParameterType()
	{
		return _parameterType;
	}

	/**
	* The id of the target global filter. 
	*/
	private String _targetGlobalFilterId;
	public String setTargetGlobalFilterId(String value)
	{
		_targetGlobalFilterId = value;
		return value;
	}
	public String getTargetGlobalFilterId()
	{
		return _targetGlobalFilterId;
	}

	/**
	* The column name of the target global filter. 
	*/
	private String _targetGlobalFilterColumnName;
	public String setTargetGlobalFilterColumnName(String value)
	{
		_targetGlobalFilterColumnName = value;
		return value;
	}
	public String getTargetGlobalFilterColumnName()
	{
		return _targetGlobalFilterColumnName;
	}
}
