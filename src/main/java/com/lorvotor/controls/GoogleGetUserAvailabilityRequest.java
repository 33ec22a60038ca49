/*
 * Asks the Calendar free/busy endpoint for the busy times of a set of attendees within a time
 * window. Start, end and attendees must all be set before the POST body is built. The response map
 * passes through the base class unchanged.
 */
package com.lorvotor.controls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/** @hidden
 */
public class GoogleGetUserAvailabilityRequest extends GoogleRequestBase
{
	public GoogleGetUserAvailabilityRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("Google_GetAvailability", token, success, error);
	}

	private Calendar _start;
	public Calendar setStart(Calendar value)
	{
		_start = value;
		return value;
	}
	public Calendar getStart()
	{
		return this._start;
	}

	private Calendar _end;
	public Calendar setEnd(Calendar value)
	{
		_end = value;
		return value;
	}
	public Calendar getEnd()
	{
		return this._end;
	}

	private ArrayList _attendees;
	public ArrayList setAttendees(ArrayList value)
	{
		_attendees = value;
		return value;
	}
	public ArrayList getAttendees()
	{
		return this._attendees;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}

	public String resolveAction()
	{
		return "calendar/v3/freeBusy";
	}

	public String resolvePostContent()
	{
		ArrayList calendarIDs = new ArrayList();
		// Each attendee becomes an object of the form {id: attendee}; an empty attendee list
		// yields an empty items array.
		for (int i = 0; i < getAttendees().size(); i++)
		{
			HashMap val = new HashMap();
			val.put("id", getAttendees().get(i));
			calendarIDs.add(val);
		}

		HashMap content = new HashMap();
		// Times are written in UTC with a literal Z, so 9:30 local time in a UTC+2 zone is sent as
		// 07:30:00Z; seconds are kept and milliseconds dropped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		content.put("timeMin", format.format(getStart().getTime()));
		content.put("timeMax", format.format(getEnd().getTime()));
		content.put("items", calendarIDs);

		return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
	}

	public Object processJSONResponse(HashMap response)
	{
		return super.processJSONResponse(response);
	}
}
