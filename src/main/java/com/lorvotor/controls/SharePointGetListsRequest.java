/*
 * Requests the lists of a site, or the items of a list, and turns each JSON row into a
 * SharePointList (BaseType 0) or a SharePointLibrary (BaseType 1). Before wrapping, each row's
 * ServerRelativeUrl is rewritten to a value built from the row's RootFolder. The site path
 * defaults to the token endpoint; callers replace it with setSitePath before execute. The same
 * path decides both the base URL and the query, so the two stay consistent.
 */
package com.lorvotor.controls;

public class SharePointGetListsRequest extends SharePointRequestBase
{
	public SharePointGetListsRequest(TokenState tokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		super("SharePointGetLists", tokenState, successHandler, errorHandler);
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
	
	public String resolveBaseURL()
	{
		if (com.lorvotor.controls.NativeRequestUtility.utility().stringContains(this.getSitePath(), "Lists(guid"))
		{
			// site path is a list folder
			return this.getSitePath();
		}
		// site path is a site folder
		return super.resolveBaseURL();
	}
	
	public String resolveAction()
	{
		// Both queries select the same fields, drop hidden entries and sort by BaseType
		// descending, then Title. Only the site form expands RootFolder, which processJSONResponse
		// reads.
		if (com.lorvotor.controls.NativeRequestUtility.utility().stringContains(this.getSitePath(), "Lists(guid"))
		{
			// site path is a list folder
			return "/items?$select=Title,Id,BaseType,ItemCount,BaseTemplate&$filter=Hidden%20eq%20false&$orderby=BaseType%20desc,Title";
		}
		// site path is a site folder
		return "/web/lists?$select=Title,Id,BaseType,ItemCount,BaseTemplate&$filter=Hidden%20eq%20false&$orderby=BaseType%20desc,Title&$expand=RootFolder";
	}
	
	public Object processJSONResponse(java.util.HashMap dict)
	{
		java.util.ArrayList items = new java.util.ArrayList();
		// Rows are read from the response's "value" array.
		java.util.ArrayList result = com.lorvotor.controls.NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(dict, new Object()
				{
					public java.util.ArrayList invoke()
					{
						java.util.ArrayList __ret = new java.util.ArrayList();
						__ret.add("value");
						return __ret;
					}
				}.invoke()));
		int count = result.size();
		for (int i = 0; i < count; i++)
		{
			java.util.HashMap dictionary = (java.util.HashMap)result.get(i);
			Object baseTypeObj = BackingStoreObjectBase.resolveValueInDictionaryForKey(dictionary, "BaseType");
			String baseType = com.lorvotor.controls.NativeRequestUtility.utility().objectToString(baseTypeObj);
			// BaseType is compared as a string after objectToString. Rows with any value other
			// than "0" or "1" are skipped.
			if (baseType.equals("0"))
			{
				Object rootObj = BackingStoreObjectBase.resolveValueInDictionaryForKey(dictionary, "RootFolder");
				java.util.HashMap rootDict = com.lorvotor.controls.NativeRequestUtility.utility().convertJsonObjectToDictionary(rootObj);
				// The token resource is prefixed to the root folder's server-relative URL. For
				// example, resource R and folder URL /p give R/p.
				dictionary.put("ServerRelativeUrl", 
						this.getTokenState().getToken().getResource() + com.lorvotor.controls.NativeRequestUtility.utility().objectToString(BackingStoreObjectBase.resolveValueInDictionaryForKey(rootDict, "ServerRelativeUrl")));
				// RootFolder is removed once its values are copied, so the wrapper's dictionary
				// holds only flat entries.
				dictionary.remove("RootFolder");
				SharePointList list = new SharePointList(dictionary);
				items.add(list);
			}
			else if (baseType.equals("1"))
			{
				Object rootObj = BackingStoreObjectBase.resolveValueInDictionaryForKey(dictionary, "RootFolder");
				java.util.HashMap rootDict = com.lorvotor.controls.NativeRequestUtility.utility().convertJsonObjectToDictionary(rootObj);
				String pathId = com.lorvotor.controls.NativeRequestUtility.utility().objectToString(BackingStoreObjectBase.resolveValueInDictionaryForKey(rootDict, "odata.id"));
				// The endpoint is found in the root folder's odata.id by findInString bounded by
				// "_api"; a GetFolderByServerRelativePath call on the folder URL is then appended
				// to it.
				String endPoint = com.lorvotor.controls.NativeRequestUtility.utility().findInString(pathId, "", "_api");
				dictionary.put("ServerRelativeUrl", 
						endPoint + "_api/Web/GetFolderByServerRelativePath(decodedurl='" + com.lorvotor.controls.NativeRequestUtility.utility().objectToString(BackingStoreObjectBase.resolveValueInDictionaryForKey(rootDict, "ServerRelativeUrl")) + "')");
				dictionary.remove("RootFolder");
				// SharePointLibrary prefixes "LibFolder:" to this rewritten URL, so browsing a
				// library goes to loadLibrary.
				SharePointLibrary library = new SharePointLibrary(dictionary);
				items.add(library);
			}
		}
		return items;
	}
	
	public void error(CloudError error)
	{
		super.error(error);
	}
}
