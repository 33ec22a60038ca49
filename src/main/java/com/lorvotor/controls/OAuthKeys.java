/*
 * Holder for a provider's OAuth client credentials, redirect URI, scope and state; the redirectURI
 * argument is stored in _redirectURL.
 */
package com.lorvotor.controls;

public class OAuthKeys {
	public OAuthKeys(String clientID, String clientSecret, String redirectURI, String scope, String state) {
		_clientID = clientID;
		_clientSecret = clientSecret;
		_redirectURL = redirectURI;
		_scope = scope;
		_state = state;
	}
	public String _clientID;
	public String _clientSecret;
	public String _redirectURL;
	public String _scope;
	public String _state;
}
