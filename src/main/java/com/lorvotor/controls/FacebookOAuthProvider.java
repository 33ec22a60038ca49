/*
 * OAuth settings for Facebook: the graph OAuth base URL with "authorize" and "access_token"
 * actions, the FACEBOOK cloud provider type and no logout URL.
 */
package com.lorvotor.controls;

public class FacebookOAuthProvider extends OAuthProvider
{
	public FacebookOAuthProvider(OAuthKeys keys)
	{
		super(keys);
	}

	public FacebookOAuthProvider()
	{
	}

	public String getAuthURL()
	{
		return "https://graph.facebook.com/oauth/";
	}

	public String getAuthAction()
	{
		return "authorize";
	}

	public String getTokenAction()
	{
		return "access_token";
	}

	public static String getProviderLogoutUrl()
	{
		// Always null, so getLogoutUrl also gives null for this provider.
		return null;
	}

	public String getLogoutUrl()
	{
		return FacebookOAuthProvider.getProviderLogoutUrl();
	}

	public CloudProviderType getCloudProvider()
	{
		return CloudProviderType.FACEBOOK;
	}
}
