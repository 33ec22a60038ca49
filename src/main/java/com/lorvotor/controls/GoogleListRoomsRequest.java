/*
 * Requests the calendar resources of the caller's own customer from the Admin Directory with a
 * plain GET; the response and errors go through the base class unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public class GoogleListRoomsRequest extends GoogleRequestBase
{
	public GoogleListRoomsRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("Google_GetRooms", token, success, error);
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "admin/directory/v1/customer/my_customer/resources/calendars";
	}

	public Object processJSONResponse(HashMap response)
	{
		return super.processJSONResponse(response);
	}

	public void error(CloudError message)
	{
		super.error(message);
	}
}
