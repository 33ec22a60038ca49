/*
 * Builds a GET request for the events of one calendar, with the calendar ID placed in the action
 * path; parsing and errors go to the base class unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public class GoogleGetEventsRequest extends GoogleRequestBase
{
	public GoogleGetEventsRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("Google_GetEvents", token, success, error);
	}

	private String _calendarID;
	public String setCalendarID(String value)
	{
		_calendarID = value;
		return value;
	}
	public String getCalendarID()
	{
		return this._calendarID;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		// setCalendarID must be called before the action is resolved, because the ID becomes the
		// path segment between calendars and events.
		return "calendar/v3/calendars/" + getCalendarID() + "/events";
	}

	public Object processJSONResponse(final HashMap response)
	{
		return super.processJSONResponse(response);
	}

	public void error(final CloudError message)
	{
		super.error(message);
	}
}
