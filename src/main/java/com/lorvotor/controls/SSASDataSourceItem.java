package com.lorvotor.controls;

public class SSASDataSourceItem extends DataSourceItem
{
	/**
	 * Property for querying or setting the CubeName information
	 */
	public String setCubeName(String value)
	{
		return _cubeName = value;
	}
	
	public String getCubeName()
	{
		return _cubeName;
	}
	
	private String _cubeName;
	
	/**
	 * Property for querying or setting the CatalogName information
	 */
	public String setCatalogName(String value)
	{
		return _catalogName = value;
	}
	
	public String getCatalogName()
	{
		return _catalogName;
	}
	
	private String _catalogName;
	
	/**
	 * Property for querying or setting the CustomQuery information
	 */
	public String setCustomQuery(String value)
	{
		return _customQuery = value;
	}
	
	public String getCustomQuery()
	{
		return _customQuery;
	}
	
	private String _customQuery;
	
	@Override
	public String getProviderType()
	{
		return "ANALYSISSERVICES";
	}
	
	@Override
	public String getSignature()
	{
		// The signature has the form "ANALYSISSERVICES:<dataSource>.<catalog>.<cube>". The custom
		// query is not part of it, so items differing only by query share a signature.
		return StringHelper.format("{0}:{1}.{2}.{3}", getProviderType(),
			getDataSource(), getCatalogName(), getCubeName());
	}
	
	/**
	 * URL updates are ignored by this item.
	 */
	@Override
	public void updateUrl(String url)
	{
	}
}
