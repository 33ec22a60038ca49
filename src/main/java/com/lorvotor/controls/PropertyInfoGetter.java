/*
 * Callback that reads a property's value from an instance, with optional arguments.
 */
package com.lorvotor.controls;

interface PropertyInfoGetter {
	public Object invoke(Object instance, Object[] arguments);
}
