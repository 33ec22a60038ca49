package com.lorvotor.controls;

/**
* @hidden 
* Describes a "navigation" action. Contains a navigation url and parameters required to perform the navigation. 
*/
public class NavigationAction   {
	/**
	* The type of the action. 
	*/
	private WidgetActionType _actionType;
	/**
	 * Every setter here returns the assigned value so an assignment can also be used as an
	 * expression.
	 */
	public WidgetActionType setActionType(WidgetActionType value)
	{
		_actionType = value;
		return value;
	}
	public WidgetActionType getActionType()
	{
		return _actionType;
	}

	/**
	* The title of the action. 
	*/
	private String _actionTitle;
	public String setActionTitle(String value)
	{
		_actionTitle = value;
		return value;
	}
	public String getActionTitle()
	{
		return _actionTitle;
	}

	/**
	* The action URL. 
	*/
	private String _actionUrl;
	public String setActionUrl(String value)
	{
		_actionUrl = value;
		return value;
	}
	public String getActionUrl()
	{
		return _actionUrl;
	}

	/**
	* The collection of navigation parameters.
	*/
	private IEnumerable__1<NavigationParameter> _parameters;
	/**
	 * Keeps the given collection reference as is and starts null until set.
	 */
	public IEnumerable__1<NavigationParameter> setParameters(IEnumerable__1<NavigationParameter> value)
	{
		_parameters = value;
		return value;
	}
	public IEnumerable__1<NavigationParameter> getParameters()
	{
		return _parameters;
	}
}
