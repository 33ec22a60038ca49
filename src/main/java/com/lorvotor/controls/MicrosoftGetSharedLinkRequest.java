/*
 * Describes a POST, sent as JSON, to an item's createLink action; the reply is left to the parent
 * class's JSON handling.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftGetSharedLinkRequest extends MicrosoftRequestBase
{
	public MicrosoftGetSharedLinkRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("OneDriveGetSharedLink", tokenState, success, error);
		
	}

	private String _path;
	public String setPath(String value)
	{
		_path = value;
		return value;
	}
	public String getPath()
	{
		return _path;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}
	
	public String resolveAction()
	{
		// The path is used as the item id, so it must be set before the action is resolved: "abc"
		// gives drive/items/abc/createLink.
		return "drive/items/" + getPath() + "/createLink";
	}
	
	public SessionContentType resolveContentType()
	{
		return SessionContentType.JSON;
	}
	
	public Object processJSONResponse(HashMap response)
	{
		return super.processJSONResponse(response);
	}
}
