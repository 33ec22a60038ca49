/*
 * Stores property values per object, keyed by the property's name, and falls back to the
 * property's metadata default when no local value is set. When the property has a change callback,
 * setValue also fires it.
 */
package com.lorvotor.controls;

class DependencyObject  {
	
	private Dictionary localValues = new Dictionary();
	private Dictionary bindings = new Dictionary();
	
	public DependencyObject()
	{
		
	}
	
	public Object getValue(DependencyProperty dp)
	{
		return this.localValues.containsKey(dp.getName()) ? this.localValues.getItem(dp.getName()) : dp.getPropertyMetadata().getDefaultValue();
	}
	
	public void setValue(DependencyProperty dp, Object value)
	{		
		if (dp.getHasCallback())
		{
			Object o = null;
	
		if (this.localValues.containsKey(dp.getName()))
			o = this.localValues.getItem(dp.getName());
	
		// A missing entry and a stored null both report the metadata default as the old value.
		Object oldValue = o == null ? dp.getPropertyMetadata().getDefaultValue() : o;
	
		this.localValues.setItem(dp._name, value);
		
		dp.getPropertyMetadata().getPropertyChangedCallback().invoke(this, new DependencyPropertyChangedEventArgs(dp, value, oldValue));
		}
		else
		{
			this.localValues.setItem(dp._name, value);
		}
	}
	
	public void clearValue(DependencyProperty dp)
	{
        this.localValues.remove(dp._name);
	}

	public Object readLocalValue(DependencyProperty dp)
	{
		if (this.localValues.containsKey(dp._name))
		{
			return this.localValues.getItem(dp.getName());
		}
		else
		{
			// This shared sentinel lets callers tell "never set" apart from a local value of null.
			return DependencyProperty.unsetValue;
		}
	}
	
	public void setBinding(DependencyProperty dp, Binding binding)
	{		
		if (dp != null)
		{
			this.bindings.setItem(dp.getName(), binding);
		}
		
	}

}
