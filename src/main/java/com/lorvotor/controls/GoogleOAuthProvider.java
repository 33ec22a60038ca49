/*
 * Supplies the OAuth authorization, token and logout endpoints for Google sign-in, adds extra
 * parameters to the access-code request, and reports which cloud provider type the session belongs
 * to. The no-argument constructor defaults that type to GOOGLE; the other constructors take it
 * from the caller.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden*/
public class GoogleOAuthProvider extends OAuthProvider
{
	public GoogleOAuthProvider()
	{
		this._subProviderType = CloudProviderType.GOOGLE;
	}

	public GoogleOAuthProvider(OAuthKeys keys, CloudProviderType subProviderType)
	{
		super(keys);
		this._subProviderType = subProviderType;
	}

	public GoogleOAuthProvider(CloudProviderType subProviderType)
	{
		this._subProviderType = subProviderType;
	}

	public String getAuthAction()
	{
		return "auth";
	}

	public String getAuthURL()
	{
		return "https://accounts.google.com/o/oauth2/v2/";
	}

	public String getTokenURL()
	{
		return "https://www.googleapis.com/oauth2/v4/";
	}

	public static String getProviderLogoutUrl()
	{
		return "https://accounts.google.com/logout";
	}

	public String getLogoutUrl()
	{
		return GoogleOAuthProvider.getProviderLogoutUrl();
	}

	public void addAdditionalAccessCodeParams(HashMap json)
	{
		// Offline access with a forced consent prompt asks the server to return a refresh token as
		// well as the access token.
		json.put("access_type", "offline");
		json.put("approval_prompt", "force");
	}

	CloudProviderType _subProviderType;
	public CloudProviderType getCloudProvider()
	{
		return this._subProviderType;
	}
}
