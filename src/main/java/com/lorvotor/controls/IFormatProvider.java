package com.lorvotor.controls;

/**
 * Package-private, so it is visible only inside com.lorvotor.controls.
 */
interface IFormatProvider
{
	Object getFormat(Class<?> formatType);
}
