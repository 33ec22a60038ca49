/*
 * An item located by a URL and a path. Its id is the path, and its signature joins WEBSERVICE with
 * the URL.
 */
package com.lorvotor.controls;

public class WebResourceDataSourceItem extends DataSourceItem implements IResourceItem{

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
	
	private String _path;
	
	public String setPath(String value)
	{
		this._path = value;
		return value;
	}
	public String getPath()
	{
		return _path;
	}

public String getProviderType() 
{
    return "WEBSERVICE";
}

public String getSignature() 
{
    return StringHelper.format("{0}:{1}", getProviderType(), getUrl());
}

/**
 * Ignores its argument, so the stored URL does not change.
 */
public void updateUrl(String url) 
{
}

public String getId() 
{
    return getPath();
}

public String getDataSourceId() 
{
    // getDataSource must not return null; otherwise this call throws a NullPointerException.
    return getDataSource().getUniqueId();
}

}
