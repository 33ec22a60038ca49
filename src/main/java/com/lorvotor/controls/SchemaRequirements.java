package com.lorvotor.controls;

/**
 * Values are fixed at construction, since every setter is private.
 */
public class SchemaRequirements implements ISchemaRequirements
{

	/// <summary>
	/// Creates an instance of SchemaRequirements.
	/// </summary>
	public SchemaRequirements(long expiration, CacheUsageMetadata cacheUsageMetadata, ICustomQuery customQuery)
	{
		// Arguments are stored as given, without validation. The metadata is documented as
		// required, but null is not rejected here.
		this.setExpiration(expiration);
		this.setCacheMetadata(cacheUsageMetadata);
		this.setCustomQuery(customQuery);

	}

// #region Properties
	/// <summary>
	/// Gets a valid UTC timestamp for how long the schema should be considered usable.
	/// </summary>
	/// <value>A valid UTC timestamp.</value>
	private long _expiration;

	private long setExpiration(long value)
	{
		_expiration = value;
		return value;
	}

	public long getExpiration()
	{
		return _expiration;
	}

	/// <summary>
	/// Required. Contains meta data about usage of the schema in the cache.
	/// </summary>
	private CacheUsageMetadata _cacheMetadata;

	private CacheUsageMetadata setCacheMetadata(CacheUsageMetadata value)
	{
		_cacheMetadata = value;
		return value;
	}

	public CacheUsageMetadata getCacheMetadata()
	{
		return _cacheMetadata;
	}

	/// <summary>
	/// Optional. Contains a structured query that can be used in conjunction with CloudSchema Query password.
	/// </summary>
	private ICustomQuery _customQuery;

	private ICustomQuery setCustomQuery(ICustomQuery value)
	{
		_customQuery = value;
		return value;
	}

	public ICustomQuery getCustomQuery()
	{
		return _customQuery;
	}
// #endregion
}
