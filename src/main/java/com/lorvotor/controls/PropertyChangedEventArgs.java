/*
 * Event data that carries the name of the property that changed; the name is set at construction.
 */
package com.lorvotor.controls;

class PropertyChangedEventArgs extends EventArgs {
	public PropertyChangedEventArgs(String propertyName) {
		this.setPropertyName(propertyName);
	}
	private String _propertyName = null;
	public String setPropertyName(String value) {
		_propertyName = value;
		return value;
	}
	public String getPropertyName() {
		return _propertyName;
	}
}
