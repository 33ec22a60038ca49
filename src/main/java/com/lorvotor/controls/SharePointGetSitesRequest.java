/*
 * Fetches the subsites of the site path with their title, id and URL, sorted by title. Each row of
 * the response's "value" array is wrapped in a SharePointSite. SharePointFileManager starts this
 * request first when browsing a site, and falls back to lists only when it fails with 403.
 */
package com.lorvotor.controls;

public class SharePointGetSitesRequest extends SharePointRequestBase
{
	public SharePointGetSitesRequest(TokenState tokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		super("SharePointGetSites", tokenState, successHandler, errorHandler);
		// This default applies unless setSitePath is called before execute.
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
		return "/web/webs?$select=Title,Id,Url&$orderby=Title";
	}
	
	public Object processJSONResponse(java.util.HashMap dict)
	{
		java.util.ArrayList items = new java.util.ArrayList();
		java.util.ArrayList result = com.lorvotor.controls.NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(dict, new Object()
				{
					public java.util.ArrayList invoke()
					{
						java.util.ArrayList __ret = new java.util.ArrayList();
						__ret.add("value");
						return __ret;
					}
				}.invoke()));
		// An empty "value" array gives an empty list, which still reaches the success handler.
		int count = result.size();
		for (int i = 0; i < count; i++)
		{
			java.util.HashMap dictionary = (java.util.HashMap)result.get(i);
			// Every row is wrapped without filtering, unlike the BaseType checks in the lists
			// request.
			SharePointSite site = new SharePointSite(dictionary);
			items.add(site);
		}
		return items;
	}
	
	public void error(CloudError error)
	{
		super.error(error);
	}
}
