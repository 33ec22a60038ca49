/*
 * Facebook data source with a settable URL, which also serves as its friendly server URL; the
 * inherited id is its unique id, and its provider type is "FACEBOOK".
 */
package com.lorvotor.controls;

public class FacebookDataSource extends RPDataSource
{
	public String setUrl(String value)
	{
		this._url = value;
		return value;
	}

	private String _url;
	public String getUrl()
	{
		return this._url;
	}

	public String getUniqueId()
	{
		return this.getId();
	}

	public String getFriendlyServerUrl()
	{
		return this.getUrl();
	}

	public String getProviderType()
	{
		return "FACEBOOK";
	}
}
