/*
 * Holds the settings for one filter request: a field name, a condition and an expression as plain
 * strings, plus cache usage metadata and a data request context. The constructor fills the two
 * object-valued properties with fresh instances, so callers can read them before setting anything.
 */
package com.lorvotor.controls;

public class FilterParameters implements IFilterParameters
{
	public FilterParameters()
	{
		this.setCacheMetadata(new CacheUsageMetadata());
		this.setFiltersContext(new DataRequestParameters());
	}

	private CacheUsageMetadata _cacheMetadata;
	/**
	 * Like every setter here, this stores the reference it is given and returns that same value.
	 */
	public CacheUsageMetadata setCacheMetadata(CacheUsageMetadata value)
	{
		this._cacheMetadata = value;
		return value;
	}
	public CacheUsageMetadata getCacheMetadata()
	{
		return this._cacheMetadata;
	}

	private String _field;
	public String setField(String value)
	{
		this._field = value;
		return value;
	}
	public String getField()
	{
		return this._field;
	}

	private String _condition;
	public String setCondition(String value)
	{
		this._condition = value;
		return value;
	}
	public String getCondition()
	{
		return this._condition;
	}

	private String _expression;
	public String setExpression(String value)
	{
		this._expression = value;
		return value;
	}
	public String getExpression()
	{
		return this._expression;
	}

	private DataRequestParameters _filtersContext;
	public DataRequestParameters setFiltersContext(DataRequestParameters value)
	{
		this._filtersContext = value;
		return value;
	}
	public DataRequestParameters getFiltersContext()
	{
		return this._filtersContext;
	}
}
