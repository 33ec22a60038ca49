/*
 * Describes one named, typed property with optional metadata. The static methods route to the
 * shared registry, and the query walks the owner's class hierarchy so that a property registered
 * on a base class is found through a subclass.
 */
package com.lorvotor.controls;

class DependencyProperty   {
	
	public static Object unsetValue = new UnsetValue();
	
	public boolean _hasCallback = false;
	public String _name;
	private Class<?> _propertyType;
	private PropertyMetadata _propertyMetadata;
	
	public DependencyProperty(String name, Class<?> propertyType, PropertyMetadata propertyMetadata)
	{
		 _name = name;
        _propertyType = propertyType;
        _propertyMetadata = propertyMetadata;
        // The flag is computed once here, and setValue in DependencyObject reads it instead of
        // checking the metadata again.
        if (_propertyMetadata != null && _propertyMetadata.getPropertyChangedCallback() != null){
        	
			_hasCallback  = true;
        }
        else{
		_hasCallback = false;
        }
	}

	public boolean getHasCallback()
	{
		return _hasCallback;
	}

	public PropertyMetadata getPropertyMetadata()
	{
		return _propertyMetadata;
	}

	public Class<?> getPropertyType()
	{
		return _propertyType;
	}
	
	public String getName()
	{
		return _name;
	}

	public static DependencyProperty register(String name, Class<?> propertyType, Class<?> ownerType, PropertyMetadata propertyMetadata)
	{    
	    return DependencyPropertiesCollection.getInstance().register(name, propertyType, ownerType, propertyMetadata);		
	}

	public static DependencyProperty queryRegisteredProperty(String name, Class<?> ownerType)
	{
		DependencyProperty dp;
		if (ownerType == null)
			dp = null;
		else
		{
			dp = DependencyPropertiesCollection.getInstance().getProperty(StringHelper.add(ownerType.getSimpleName(), name));
			if (dp == null)
				dp = queryRegisteredProperty(name, ownerType.getSuperclass());
		}
		return dp;
	}

	
}
