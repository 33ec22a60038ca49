/*
 * Describes a GET for calendar entries between a start and an end time. Both times are converted
 * from local time to UTC and written in ISO 8601 into the query string, and the JSON reply is left
 * to the parent class.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class MicrosoftGetAppointmentsRequest extends MicrosoftRequestBase
{
	public MicrosoftGetAppointmentsRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("MSGetAppointments", tokenState, success, error);
		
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

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}
	
	public String resolveAction()
	{
		// Start and end must both be set before this runs, because each one becomes the
		// startDateTime or endDateTime query value.
		return "calendarView?startDateTime=" + DateUtility.convertDateToISO8601(DateUtility.convertLocalTimeToUTC(getStart())) + "&endDateTime=" + DateUtility.convertDateToISO8601(DateUtility.convertLocalTimeToUTC(getEnd()));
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
