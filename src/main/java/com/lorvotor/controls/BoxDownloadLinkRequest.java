/*
 * Gets a direct download link for a Box file instead of its content. The GET to
 * files/{path}/content is sent with automatic redirects and body reading turned off. This lets
 * processHeaders read the Location header of the response and pass its single value to the success
 * callback as the link.
 */
package com.lorvotor.controls;

import java.util.HashMap;
import java.util.List;

public class BoxDownloadLinkRequest extends BoxRequestBase
{
	public BoxDownloadLinkRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super("Box_DownloadLink", token, success, error);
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

	@Override
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	@Override
	public String resolveAction()
	{
		return "files/" + getPath() + "/content";
	}

	@Override
	public boolean resolveAllowAutoRedirect()
	{
		return false;
	}

	@Override
	public boolean resolveAllowResponseReadContent()
	{
		return false;
	}

	@Override
	public boolean processHeaders(int statusCode, HashMap headers)
	{
		if (!NativeRequestUtility.utility().dictionaryContainsKey(headers, "Location"))
		{
			error(new Object() {
				public CloudError invoke() {
					CloudError result = new CloudError();
					result.setErrorMessage("Missing Location header ");
					return result;
				}
			}.invoke());
			// True is returned here as on the other paths, after the error callback has already
			// run.
			return true;
		}

		Object locationHeader = headers.get("Location");

		// The header map is expected to hold each header as a List of strings. The list is copied
		// into an array so its length can be checked.
		locationHeader = ((List<String>)locationHeader).toArray(new String[0]);
		String[] locations = (String[])locationHeader;

		// The header's values come as a list. The link is reported only when the array holds
		// exactly one entry, and any other count is reported as an error.
		if (locations != null && locations.length == 1)
		{
			success(locations[0]);
		}
		else
		{
			error(new Object() {
				public CloudError invoke() {
					CloudError result = new CloudError();
					result.setErrorMessage("Unexpected value in the Location header");
					return result;
				}
			}.invoke());
		}

		return true;
	}
}
