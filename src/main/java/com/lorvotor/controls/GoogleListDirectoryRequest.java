/*
 * Requests the Admin Directory user list for the caller's own customer, adding the customer and
 * domain-public view parameters on top of the base parameters; the response is returned as the
 * base class processes it.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public class GoogleListDirectoryRequest extends GoogleRequestBase
{
	public GoogleListDirectoryRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
	{
		super("Google_ListDirectory", token, success, error);
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "admin/directory/v1/users";
	}

	public HashMap resolveParams()
	{
		HashMap p = new HashMap(super.resolveParams());
		p.put("customer", "my_customer");
		p.put("viewType", "domain_public");
		return p;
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
