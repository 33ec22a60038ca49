/*
 * Describes one property: its name, its type and optional getter and setter callbacks used to read
 * and write it. It can also store the reflected field and accessor methods. getValue and setValue
 * use only the callbacks and never the stored reflection members.
 */
package com.lorvotor.controls;

class PropertyInfo {
	private String _name = null;
	private Class<?> _type = null;
	private PropertyInfoSetter _setter = null;
	private PropertyInfoGetter _getter = null;
	private java.lang.reflect.Field _f;
	private java.lang.reflect.Method _getMethod;
	private java.lang.reflect.Method _setMethod;
	
	public PropertyInfo() {

	}

	public String setName(String value) {
		_name = value;
		return value;
	}

	public String getName() {
		return _name;
	}

	public Class<?> setType(Class<?> value) {
		_type = value;
		return value;
	}

	public Class<?> getType() {
		return _type;
	}

	public void setSetter(PropertyInfoSetter setter) {
		_setter = setter;
	}

	public void setGetter(
			PropertyInfoGetter getter) {
		_getter = getter;
	}

	/**
	 * Returns null when no getter is set, which cannot be told apart from a property whose value
	 * is null.
	 */
	public Object getValue(Object instance, Object[] arguments) {
		return _getter == null ? null : _getter.invoke(instance, arguments);
	}

	/**
	 * Does nothing when no setter is set. When one is set, the setter is always passed null as its
	 * arguments.
	 */
	public void setValue(Object instance, Object value) {
		if (_setter != null) {
			_setter.invoke(instance, value, null);
		}
	}

	public void setField(java.lang.reflect.Field f) {
		_f = f;
		
	}

	public java.lang.reflect.Field getField() {
		return _f;
		
	}

	public void setGetMethod(java.lang.reflect.Method getMethod) {
		_getMethod = getMethod;
		
	}

	public java.lang.reflect.Method getGetMethod() {
		return _getMethod;
	}

	public void setSetMethod(java.lang.reflect.Method setMethod) {
		_setMethod = setMethod;
		
	}

	public java.lang.reflect.Method getSetMethod() {
		return _setMethod;
		
	}
}
