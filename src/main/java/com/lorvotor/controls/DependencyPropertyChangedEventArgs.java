package com.lorvotor.controls;

/**
 * The property that changed, with its new and old values.
 */
class DependencyPropertyChangedEventArgs extends EventArgs
{
	public DependencyProperty property;
	public Object newValue;
	public Object oldValue;

	public DependencyPropertyChangedEventArgs(DependencyProperty property, Object newValue, Object oldValue)
	{
		this.property = property;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}
}
