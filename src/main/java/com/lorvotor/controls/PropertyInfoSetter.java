/*
 * Callback that writes a value to a property on an instance, with optional arguments.
 */
package com.lorvotor.controls;

interface PropertyInfoSetter {

	public void invoke(Object instance, Object value, Object[] arguments);
}
