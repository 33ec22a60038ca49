/*
 * Keeps one process-wide registry of dependency properties, created lazily on the first
 * getInstance call. register builds a property and files it under a key made by StringHelper.add
 * from the owner class's simple name and the property name. getProperty looks up that same key.
 */
package com.lorvotor.controls;

class DependencyPropertiesCollection  {
	
	private static DependencyPropertiesCollection _instance = null;
	private Dictionary _dependencyProperties;
	
	public static DependencyPropertiesCollection getInstance()
	{
		if (_instance == null)
			_instance = new DependencyPropertiesCollection();

		return _instance;
		
		
	}
	
	private DependencyPropertiesCollection()
	{
		if (_dependencyProperties == null)
		{
			_dependencyProperties = new Dictionary();
		}
	}
	
	public DependencyProperty getProperty(String key)
	{
		// Returns null for a key that was never registered.
		return (DependencyProperty)_dependencyProperties.getItem(key);
	}
	
	public DependencyProperty register(String name, Class<?> propertyType, Class<?> ownerType, PropertyMetadata propertyMetadata)
	{
		DependencyProperty dependencyProperty = new DependencyProperty(name, propertyType, propertyMetadata);
		_dependencyProperties.setItem(StringHelper.add(ownerType.getSimpleName(), name), dependencyProperty);
		return dependencyProperty;
	}

}
