package com.lorvotor.controls;

public class LoginToGoogle extends LoginBase
{	
	public LoginToGoogle(Object browser, OAuthProvider provider, RequestSuccessBlock success, RequestErrorBlock error) {
		super("GoogleLogin", browser, provider, success, error);
	}
	
	/**
	 * Google is used as both the open ID provider and the cloud provider.
	 */
	public AmazonOpenIDProvider resolveOpenIdProvider()
	{
		return AmazonOpenIDProvider.GOOGLE;
	}
	
	public CloudProviderType resolveProvider()
	{
		return CloudProviderType.GOOGLE;
	}
	
	public OAuthRequestBase resolveAccoutRequest(final TokenState state, RequestSuccessBlock handler)
	{
		// The account request is built on the state passed in. Its last argument is the login's error callback.
		return new GoogleGetAccountInfo(state, handler, _errorHandler);
	}
}
