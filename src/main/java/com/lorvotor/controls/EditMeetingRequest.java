/*
 * Sends a POST to the "meetings/" action with a JSON body that has the keys meetingId and
 * agendaItems, the latter holding one item whose title is the token data. Both setters store and
 * return their argument. Values not set before resolvePostContent runs go into the map as null.
 */
package com.lorvotor.controls;

public class EditMeetingRequest extends AmazonCloudRequestBase
{
	private String _meetingId;
	private String _tokenData;


	public EditMeetingRequest(AmazonCredentials credentials, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("EditMeeting", credentials, success, error);
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}

	public String setMeetingId(String value)
	{
		_meetingId = value;
		return value;
	}
	public String getMeetingId()
	{
		return _meetingId;
	}

	public String setTokenData(String value)
	{
		_tokenData = value;
		return value;
	}
	public String getTokenData()
	{
		return _tokenData;
	}

	public String resolveActualAction()
	{
		return "meetings/";
	}

	public String resolvePostContent()
	{
		java.util.HashMap content = new java.util.HashMap();
		java.util.HashMap agendaItem;
		content.put("meetingId", getMeetingId());

		// The list always holds exactly one map, so each request sets a single agenda title.
		java.util.ArrayList agendaItems = new java.util.ArrayList();
		agendaItem = new java.util.HashMap();
		agendaItem.put("title", getTokenData());
		agendaItems.add(agendaItem);
		content.put("agendaItems", agendaItems);

		return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
	}

	public Object processJSONResponse(java.util.HashMap response)
	{
		return response;
	}

	public void error(CloudError message)
	{
		super.error(message);
	}

}
