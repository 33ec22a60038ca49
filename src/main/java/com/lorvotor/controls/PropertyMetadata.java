package com.lorvotor.controls;

/**
 * The default value of a dependency property and the callback run when it changes, or null.
 */
class PropertyMetadata
{
	private Object _defaultValue;
	private PropertyChangedCallback _propertyChangedCallback;

	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	public PropertyChangedCallback getPropertyChangedCallback()
	{
		return _propertyChangedCallback;
	}
}
