/*
 * Describes a Salesforce connection that stores a URL but is identified by getId, not by that URL.
 * OAuth is both the current and the only supported authentication method.
 */
package com.lorvotor.controls;

public class SalesForceDataSource extends RPDataSource
{
	public SalesForceDataSource()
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
	
	@Override
	public String getUniqueId()
	{
		// Unlike URL-based sources, the unique id does not come from the URL, so changing the URL
		// does not change the id.
		return getId();
	}
	
	@Override
	public String getFriendlyServerUrl()
	{
		return getUrl();
	}
	
	@Override
	public String getProviderType()
	{
		return "SALESFORCE";
	}
	
	@Override
	public AuthenticationMethod getAuthenticationMethod()
	{
		return AuthenticationMethod.OAUTH_AUTHENTICATION;
	}
	
	@Override
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods()
	{
		// The anonymous invoke only builds and returns a one-element list holding OAuth.
		return new Object ()
		{
			public List__1<AuthenticationMethod> invoke()
			{
				List__1<AuthenticationMethod> ret = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
				ret.add(AuthenticationMethod.OAUTH_AUTHENTICATION);
				return ret;
			}
		}.invoke();
	}
}
