/*
 * Describes a POST to findmeetingtimes. The JSON body names the attendees by email address, turns
 * location suggestions off and gives one time slot. The reply is left to the parent class, and the
 * attendee list must be set before the body is built.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MicrosoftGetUserAvailabilityRequest extends MicrosoftRequestBase
{
	public MicrosoftGetUserAvailabilityRequest(OAuthKeys tokenKeys, TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("MSGetAvail", tokenState, success, error);
		
	}

	private Calendar _start;
	public Calendar setStart(Calendar value)
	{
		_start = value;
		return value;
	}
	public Calendar getStart()
	{
		return _start;
	}

	private Calendar _end;
	public Calendar setEnd(Calendar value)
	{
		_end = value;
		return value;
	}
	public Calendar getEnd()
	{
		return _end;
	}

	private ArrayList _attendees;
	public ArrayList setAttendees(ArrayList value)
	{
		_attendees = value;
		return value;
	}
	public ArrayList getAttendees()
	{
		return _attendees;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}
	
	public String resolveAction()
	{
			return "findmeetingtimes";
	}
	
	/**
	 * Builds the body. Attendees ["x"] give
	 * {"attendees":[{"emailAddress":{"address":"x"}}],"locationConstraint":{"suggestLocation":false},
	 * "timeConstraint":{"timeSlots":[{"start":{"dateTime":..,"timeZone":"UTC"},"end":{..}}]}}, the
	 * search window running from start to end, given in UTC.
	 */
	@SuppressWarnings("unchecked")
	public String resolvePostContent()
	{
		HashMap content = new HashMap();

		ArrayList attendeesJSON = new ArrayList();
		
		// The attendee list is read on every pass. An empty list yields an empty attendees array.
		for (int i = 0; i < getAttendees().size(); i++)
		{
			HashMap attendeeContent = new HashMap();
			HashMap email = new HashMap();
			// Each element goes in as given under address, wrapped in an emailAddress object per
			// attendee.
			email.put("address", getAttendees().get(i));
			attendeeContent.put("emailAddress", email);
			attendeesJSON.add(attendeeContent);
		}
		content.put("attendees", attendeesJSON);

		HashMap location = new HashMap();
		// Location suggestions are fixed off, and no location data is sent.
		location.put("suggestLocation", false);
		content.put("locationConstraint", location);

		// Start and end must be set before this runs too; they bound the search window.
		HashMap start = new HashMap();
		start.put("dateTime", DateUtility.convertDateToISO8601(DateUtility.convertLocalTimeToUTC(getStart())));
		// Both times are first converted to UTC, so the zone label is UTC whatever the caller's
		// local zone.
		start.put("timeZone", "UTC");
		HashMap end = new HashMap();
		end.put("dateTime", DateUtility.convertDateToISO8601(DateUtility.convertLocalTimeToUTC(getEnd())));
		end.put("timeZone", "UTC");
		HashMap slot = new HashMap();
		slot.put("start", start);
		slot.put("end", end);
		ArrayList slots = new ArrayList();
		// Exactly one slot is sent, covering the whole window from start to end.
		slots.add(slot);
		HashMap time = new HashMap();
		time.put("timeSlots", slots);
		content.put("timeConstraint", time);

		return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
	}
	
	public Object processJSONResponse(HashMap response)
	{
		return super.processJSONResponse(response);
	}
}
