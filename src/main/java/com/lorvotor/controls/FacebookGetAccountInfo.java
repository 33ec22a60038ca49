/*
 * Request that fetches the current account with a GET on the "me" action and wraps the JSON
 * response map in a FacebookAccountUserInfo.
 */
package com.lorvotor.controls;

import java.util.HashMap;

// An implementation of the get account request for Facebook
public class FacebookGetAccountInfo extends FacebookRequestBase
{
	/**
	 * Only forwards the error to the base handler.
	 */
	public void error(CloudError error)
	{
		super.error(error);
	}

	public FacebookGetAccountInfo(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_GetAccountInfo", token, success, error);
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "me";
	}

	public Object processJSONResponse(HashMap response)
	{
		return new FacebookAccountUserInfo(response);
	}
}
