package com.lorvotor.controls;

/**
 * Reporting Services data source. Only the provider type and URL make up its id. The version,
 * server mode and initial folder do not.
 */
public class SSRSDataSource extends RPDataSource
{
	public SSRSDataSource()
	{
	}
	
	/**
	 * Property for querying or setting the URL information
	 */
	public String setUrl(String value)
	{
		return _url = value;
	}
	
	public String getUrl()
	{
		return _url;
	}
	
	private String _url;
	
	/**
	 * Property for querying or setting the SsrsVersion information
	 */
	public String setSsrsVersion(String value)
	{
		return _ssrsVersion = value;
	}
	
	public String getSsrsVersion()
	{
		return _ssrsVersion;
	}
	
	private String _ssrsVersion;
	
	/**
	 * Property for querying or setting the ServerMode information
	 */
	public String setServerMode(String value)
	{
		return _serverMode = value;
	}
	
	public String getServerMode()
	{
		return _serverMode;
	}
	
	private String _serverMode;
	
	/**
	 * Property for querying or setting the InitialFolder information
	 */
	public String setInitialFolder(String value)
	{
		return _initialFolder = value;
	}
	
	public String getInitialFolder()
	{
		return _initialFolder;
	}
	
	private String _initialFolder;
	
	@Override
	public String getUniqueId()
	{
		// The id text is "SSRS_" plus the URL before translation. For example, URL "x" gives
		// "SSRS_x".
		return this.translateUrlToDatasourceId(StringHelper.add(StringHelper.add(getProviderType(), "_"), getUrl()));
	}
	
	@Override
	public String getFriendlyServerUrl()
	{
		return getUrl();
	}
	
	@Override
	public String getProviderType()
	{
		// This value is also used as the id prefix and as the start of each item's signature.
		return "SSRS";
	}
}
