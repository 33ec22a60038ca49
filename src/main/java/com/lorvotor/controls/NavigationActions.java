package com.lorvotor.controls;

/**
* @hidden 
* Describes the navigation actions available for a widget. 
*/
public class NavigationActions   {
	
	/**
	 * Null until assigned, since no default is given.
	 */
	private WidgetActionsTriggerType _triggerType;
	public WidgetActionsTriggerType setTriggerType(WidgetActionsTriggerType value)
	{
		_triggerType = value;
		return value;
	}
	public WidgetActionsTriggerType getTriggerType()
	{
		return _triggerType;
	}

	/**
	* The navigation actions available for this widget. 
	*/
	private IEnumerable__1<NavigationAction> _actions;
	/**
	 * Keeps the given collection reference, so later changes to it show through getActions.
	 */
	public IEnumerable__1<NavigationAction> setActions(IEnumerable__1<NavigationAction> value)
	{
		_actions = value;
		return value;
	}
	public IEnumerable__1<NavigationAction> getActions()
	{
		return _actions;
	}
}
