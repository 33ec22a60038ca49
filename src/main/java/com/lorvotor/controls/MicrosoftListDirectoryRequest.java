/*
 * Describes a GET for the people action with $top capping the reply at 1000 entries; the JSON
 * reply is handled by the parent class.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftListDirectoryRequest extends MicrosoftRequestBase
{
	public MicrosoftListDirectoryRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("MSListPeople", tokenState, success, error);
		
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "people?$top=1000";
	}

	public Object processJSONResponse(HashMap response)
	{
		return super.processJSONResponse(response);
	}
}
