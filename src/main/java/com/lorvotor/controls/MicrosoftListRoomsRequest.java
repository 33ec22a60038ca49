/*
 * Describes a GET for the same people action as MicrosoftListDirectoryRequest, capped at 1000
 * entries and filtered to those whose personType equals Room. The filter's spaces are URL-encoded
 * as %20.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftListRoomsRequest extends MicrosoftRequestBase
{
	public MicrosoftListRoomsRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("ListRooms", tokenState, success, error);
		
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "people?$top=1000&$filter=personType%20eq%20'Room'";
	}

	public Object processJSONResponse(HashMap response)
	{
		return super.processJSONResponse(response);
	}

	@Override
	public void error(CloudError error) {
		super.error(error);
	}
}
