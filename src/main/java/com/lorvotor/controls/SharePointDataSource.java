package com.lorvotor.controls;

/**
 * The SharePoint data source information.
 */
public class SharePointDataSource extends RPDataSource {

	/**
	 * Gets or sets the server URL.
	 */
	public String setUrl(String value) {
		_url = value;
		return value;
	}

	public String getUrl() {
		return _url;
	}

	private String _url;

	/**
	 * Gets or sets the timeout.
	 */
	public String setTimeout(String value) {
		_timeout = value;
		return value;
	}

	public String getTimeout() {
		return _timeout;
	}

	private String _timeout;

	/**
	 * Gets or sets the User Agent value.
	 */
	public String setUserAgent(String value) {
		_userAgent = value;
		return value;
	}

	public String getUserAgent() {
		return _userAgent;
	}

	private String _userAgent;

	/**
	 * Gets the unique ID of this data source
	 */
	public String getUniqueId() {
		return translateUrlToDatasourceId(StringHelper.add(
				StringHelper.add(getProviderType(), "_"), this
						.getUrl()));
	}

	/**
	 * Gets the user-friendly name for the server if applicable
	 */
	public String getFriendlyServerUrl() {
		return getUrl();
	}

	/**
	 * Gets the provider type
	 */
	public String getProviderType() {
		return "SHAREPOINT";
	}

	/**
	 * Builds a new list on each call, in this fixed order.
	 */
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods() {
		List__1<AuthenticationMethod> collection = new List__1<AuthenticationMethod>(
				new TypeInfo(AuthenticationMethod.class));
		collection.add(AuthenticationMethod.WINDOWS_BASED_AUTHENTICATION);
		collection.add(AuthenticationMethod.FORM_BASED_AUTHENTICATION);
		collection.add(AuthenticationMethod.OFFICE365AUTHENTICATION);
		return collection;
	}

}
