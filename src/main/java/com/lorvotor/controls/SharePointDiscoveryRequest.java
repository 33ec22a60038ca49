package com.lorvotor.controls;

import java.util.HashMap;

public class SharePointDiscoveryRequest extends OAuthRequestBase {
	public SharePointDiscoveryRequest(TokenState tokenState,
			RequestSuccessBlock success, RequestErrorBlock error) {
		super("SharePointDiscoveryRequest", tokenState, success, error);
	}

	/**
	 * Specifies the base URL to be used for this request.
	 */
	public String resolveBaseURL() {
		// Fixed endpoint. The action is empty, so resolveURL appends nothing. No "?" is added,
		// because the default resolveParams map is empty.
		return "https://api.office.com/discovery/v2.0/me/services";
	}

	/**
	 * Specifies the action to be used for this request; the base URL is used
	 * as is.
	 */
	public String resolveAction() {
		// Must stay non-null: a null action makes resolveURL skip the query string entirely.
		return "";
	}

	/**
	 * Specifies additional header field values to be used in appending a header
	 * to the HTTP request.
	 */
	public HashMap resolveAdditionalHeaderFields() {
		HashMap headerFields = new HashMap();
		headerFields.put("Accept", "application/json");
		return headerFields;
	}

	/**
	 * Processes the JSON response resulting from the HTTP request into the
	 * discovered services.
	 */
	public Object processJSONResponse(HashMap response) {
		
		DiscoveryServices services = new DiscoveryServices();
		
		java.util.ArrayList valueKeys = new java.util.ArrayList();
		valueKeys.add("value");
		java.util.ArrayList value = NativeRequestUtility
				.utility()
				.convertJsonArrayToList(
						BackingStoreObjectBase
								.resolveValueInDictionary(
                                        response, valueKeys));

		// The "value" array must be present; an empty array leaves both services unset.
		int count = value.size();
		for (int i = 0; i < count; i++)
		{
			HashMap serviceList = (HashMap)value.get(i);
			
			String key = NativeRequestUtility.utility().objectToString(serviceList.get("entityKey"));
			
			if (key.equals("RootSite@O365_SHAREPOINT@v1.0")) {
				String resourceId = NativeRequestUtility.utility().objectToString(serviceList.get("serviceResourceId"));
				services.setRootSharePointSite(resourceId);
			}
			else if (key.equals("Directory@AZURE"))
			{
				String resourceId = NativeRequestUtility.utility().objectToString(serviceList.get("serviceResourceId"));
				services.setAzureDirectory(resourceId);
			}

		}
		
		return services;
	}
	
	public void error(CloudError message) {
		super.error(message);
	}

	protected OAuthProvider resolveProvider(TokenState tokenState) {
		return new SharePointOAuthProvider();
	}

}
