/*
 * Describes one data request: its kind, an expiration value, cache metadata, an optional row
 * limit, and two ordered transformation lists. One list is for the data provider and one is for
 * steps applied after retrieval. Each setter returns the value it stores.
 */
package com.lorvotor.controls;

public class DataRequirements implements IDataRequirements
{
	private long _expiration;

	public long getExpiration()
	{
		return _expiration;
	}
	public long setExpiration(long value)
	{
		_expiration = value;
		return value;
	}

	private CacheUsageMetadata _cacheMetadata;

	public CacheUsageMetadata getCacheMetadata()
	{
		return _cacheMetadata;
	}
	public CacheUsageMetadata setCacheMetadata(CacheUsageMetadata value)
	{
		_cacheMetadata = value;
		return value;
	}

	private DataRequirementKind _kind;

	public DataRequirementKind getKind()
	{
		return _kind;
	}
	public DataRequirementKind setKind(DataRequirementKind value)
	{
		_kind = value;
		return value;
	}

	/**
	 * A Number rather than a primitive, so an unset limit stays null (the constructor never sets
	 * it) and is distinct from a limit of zero.
	 */
	private Number _rowsLimit;

	public Number getRowsLimit()
	{
		return _rowsLimit;
	}
	public Number setRowsLimit(Number value)
	{
		_rowsLimit = value;
		return value;
	}

	private IList__1<IDataTransformation> _transformations;

	public IList__1<IDataTransformation> getTransformations()
	{
		return _transformations;
	}
	public IList__1<IDataTransformation> setTransformations(IList__1<IDataTransformation> value)
	{
		_transformations = value;
		return value;
	}

	private IList__1<IDataTransformation> _postProcessing;

	public IList__1<IDataTransformation> getPostProcessing()
	{
		return _postProcessing;
	}
	public IList__1<IDataTransformation> setPostProcessing(IList__1<IDataTransformation> value)
	{
		_postProcessing = value;
		return value;
	}

	public DataRequirements(DataRequirementKind kind)
	{
		this.setKind(kind);
		// The cache metadata and both lists are created here, so builders can add to them at once
		// without null checks.
		this.setCacheMetadata( new CacheUsageMetadata());
		this.setTransformations(new List__1<IDataTransformation>(new TypeInfo(IDataTransformation.class)));
		// Both lists start empty. The requirements builders append provider-side steps to
		// Transformations and later steps to PostProcessing.
		this.setPostProcessing(new List__1<IDataTransformation>(new TypeInfo(IDataTransformation.class)));
	}
}
