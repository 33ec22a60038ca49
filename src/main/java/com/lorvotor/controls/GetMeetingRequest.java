/*
 * Requests one meeting by its ID with an HTTP GET, building the action path from that ID and
 * handing the parsed JSON map back unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GetMeetingRequest extends AmazonCloudRequestBase {
	public GetMeetingRequest(AmazonCredentials credentials, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("GetMeeting", credentials, success, error);
    }
	
	private String _meetingId;
	public String setMeetingId(String value)
	{
		this._meetingId = value;
		return value;
	}
	public String getMeetingId()
	{
		return this._meetingId;
	}
	
	public SessionHTTPMethod resolveHTTPMethod()
    {
		return SessionHTTPMethod.GET;
    }
	
	public String resolveActualAction()
	{
		// The ID is concatenated as is, e.g. ID 42 gives "meetings/42/", so it must be set before
		// the action is resolved.
		return "meetings/" + this.getMeetingId() + "/";
	}
	
	public Object processJSONResponse(HashMap data)
    {
        return data;
    }
	
	public void error(final CloudError message)
	{
	       super.error(message);
	}
}
