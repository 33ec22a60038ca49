/*
 * Pairs a source object with a PropertyPath and a satisfied flag; the one-argument constructor
 * builds the path from a string. The fields are public and can also be set through setters that
 * return the value they assign.
 */
package com.lorvotor.controls;

class Binding
{
	public Binding()
	{
	}

	public Binding(String path)
	{
		_path = new PropertyPath(path);
	}

	public Object _source;
	public Object setSource(Object value)
	{
		_source = value;
		return value;
	}
	public Object getSource()
	{
		return _source;
	}

	public PropertyPath _path;
	public PropertyPath setPath(PropertyPath value)
	{
		_path = value;
		return value;
	}
	public PropertyPath getPath()
	{
		return _path;
	}

	public boolean _satisfied = false;
	public boolean setSatisfied(boolean value)
	{
		if (_satisfied != value)
		{
			_satisfied = value;
		}
		return value;
	}
	public boolean getSatisfied()
	{
		return _satisfied;
	}
}
