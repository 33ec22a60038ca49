/*
 * Describes a GET request with an empty action and no request body. Its JSON reply is wrapped in a
 * MicrosoftAccountUserInfo, the type that MicrosoftFileManager.getAccountInfo casts the result to.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftGetAccountInfo extends MicrosoftRequestBase
{
	public MicrosoftGetAccountInfo(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("MS_GetAccount", tokenState, success, error);

	}

	public boolean getIsBeta()
	{
		return false;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "";
	}

	public SessionContentType resolveContentType()
	{
		return SessionContentType.NONE;
	}

	public Object processJSONResponse(HashMap response)
	{
		return new MicrosoftAccountUserInfo(response);
	}

	@Override
	public void error(CloudError error) {
		super.error(error);
	}
}
