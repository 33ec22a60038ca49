/*
 * A Box data source that stores a URL to show as its friendly server URL, uses its own id as the
 * unique id, and reports the "BOXPROVIDER" type with OAuth authentication.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import com.lorvotor.controls.AuthenticationMethod;
import com.lorvotor.controls.RPDataSource;

public class BoxDataSource extends RPDataSource {
	private String _url;

	/**
	 * Returns the value it was given.
	 */
	public String setUrl(String value) {
		_url = value; return value;
	}
	public String getUrl() {
		return _url;
	}

	@Override
	public String getUniqueId() {
		return getId();
	}

	@Override
	public String getFriendlyServerUrl() {
		return getUrl();
	}

	@Override
	public String getProviderType() {
		return "BOXPROVIDER";
	}

	@Override
	public AuthenticationMethod getAuthenticationMethod() {
		return AuthenticationMethod.OAUTH_AUTHENTICATION;
	}

}
