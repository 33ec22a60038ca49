package com.lorvotor.controls;

/**
 * String builder of the SQL and MDX writers; it appends to a java.lang.StringBuilder.
 */
class IGStringBuilder
{
	private StringBuilder _inner = new StringBuilder();

	public IGStringBuilder append(String value)
	{
		_inner.append(value);
		return this;
	}

	public IGStringBuilder append(char value)
	{
		_inner.append(value);
		return this;
	}

	@Override
	public String toString()
	{
		return _inner.toString();
	}
}
