/*
 * Base for Facebook requests that fixes the graph base URL, JSON content type and the OAuth
 * provider. Subclasses supply the HTTP method, action and response handling, as
 * FacebookGetAccountInfo does.
 */
package com.lorvotor.controls;

// Facebook specific request type
public abstract class FacebookRequestBase extends OAuthRequestBase
{
	public FacebookRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		// The short form passes null for both the progress and the downloaded callbacks.
		this(key, token, success, error, null, null);
	}

	public FacebookRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded)
	{
		super(key, token, success, error, progress, downloaded);
	}

	public String resolveBaseURL()
	{
		return "https://graph.facebook.com/";
	}

	public SessionContentType resolveContentType()
	{
		return SessionContentType.JSON;
	}

	protected com.lorvotor.controls.OAuthProvider resolveProvider(TokenState token)
	{
		// The token argument is not read; each call returns a new provider made with the
		// no-argument constructor.
		return new FacebookOAuthProvider();
	}
}
