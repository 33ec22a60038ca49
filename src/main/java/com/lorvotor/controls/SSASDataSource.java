package com.lorvotor.controls;

/**
 * Analysis Services data source identified by its URL. Mode and port are not part of its id.
 */
public class SSASDataSource extends RPDataSource
{
	public SSASDataSource()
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
	 * Property for querying or setting the Mode information
	 */
	public String setMode(String value)
	{
		return _mode = value;
	}
	
	public String getMode()
	{
		return _mode;
	}
	
	private String _mode;
	
	/**
	 * Property for querying or setting the Port information
	 */
	public String setPort(String value)
	{
		return _port = value;
	}
	
	public String getPort()
	{
		return _port;
	}
	
	private String _port;
	
	@Override
	public String getUniqueId()
	{
		// The id text is "ANALYSISSERVICES_" plus the URL before translation. Two sources with the
		// same URL get the same id.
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
		return "ANALYSISSERVICES";
	}
	
	@Override
	public String toString()
	{
		// Returns the URL, which is null if it was never set.
		return getUrl();
	}
}
