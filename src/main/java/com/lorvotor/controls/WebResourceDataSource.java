/*
 * A data source addressed by a URL. Its unique id joins the fixed provider type WEBSERVICE with
 * that URL.
 */
package com.lorvotor.controls;

public class WebResourceDataSource extends RPDataSource
{
	public WebResourceDataSource()
	{
	}
	
	
	private String _url;
	
	public String setUrl(String value)
	{
		this._url = value;
		return value;
	}
	public String getUrl()
	{
		return _url;
	}

public String getUniqueId() 
{
    return StringHelper.format("{0}:{1}", getProviderType(), getUrl());
}
    
public String getFriendlyServerUrl() 
{
    return getUrl();
}
public String getProviderType() 
{
    return "WEBSERVICE";
}
}
