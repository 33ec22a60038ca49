/*
 * Describes a dashboard variable by its name, hidden flag, type and value.
 */
package com.lorvotor.controls;

public class DashboardVariable
{
	private String _name;
	public String setName(String value)
	{
		_name = value;
		return value;
	}
	public String getName()
	{
		return _name;
	}

	private boolean _isHidden;
	public boolean setIsHidden(boolean value)
	{
		_isHidden = value;
		return value;
	}
	public boolean getIsHidden()
	{
		return _isHidden;
	}

	private DashboardVariableType _type;
	public DashboardVariableType setType(DashboardVariableType value)
	{
		_type = value;
		return value;
	}
	public DashboardVariableType getType()
	{
		return _type;
	}

	/**
	 * The value is an untyped Object and is not checked against the declared type.
	 */
	private Object _value;
	public Object setValue(Object value)
	{
		_value = value;
		return value;
	}
	public Object getValue()
	{
		return _value;
	}
}
