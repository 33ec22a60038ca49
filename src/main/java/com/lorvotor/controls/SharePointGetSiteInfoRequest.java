/*
 * Requests the Title of the site at the site path, which defaults to the token endpoint. It sends
 * a GET with a JSON Accept header and hands back the parsed response dictionary as the success
 * value.
 */
package com.lorvotor.controls;

public class SharePointGetSiteInfoRequest extends SharePointRequestBase
{
	public SharePointGetSiteInfoRequest(TokenState tokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		super("SharePointGetSiteInfo", tokenState, successHandler, errorHandler);
		this.setSitePath(tokenState.getToken().getEndPoint());
	}
	
	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}
	
	public java.util.HashMap resolveAdditionalHeaderFields()
	{
		java.util.HashMap __dictret = new java.util.HashMap();
		__dictret.put("Accept", "application/json");
		return __dictret;
	}
	
	public String resolveAction()
	{
		return "/web?$select=Title";
	}
	
	public Object processJSONResponse(java.util.HashMap dict)
	{
		// The dictionary is returned unchanged, so callers read Title from it themselves.
		return dict;
	}
	
	public void error(CloudError error)
	{
		super.error(error);
	}
}
