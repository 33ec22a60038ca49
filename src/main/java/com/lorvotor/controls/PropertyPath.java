package com.lorvotor.controls;

/**
 * The path of the property a binding reads.
 */
class PropertyPath
{
	public String path;

	public PropertyPath(String path)
	{
		this.path = path;
	}
}
