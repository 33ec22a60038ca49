/*
 * Describes a Dropbox account as a data source. It keeps a URL that also serves as the friendly
 * server URL, identifies itself by its base id and the provider key "DROPBOXPROVIDER", and reports
 * OAuth as its only authentication method.
 */
package com.lorvotor.controls;

public class DropBoxDataSource extends RPDataSource {
   
	private String _url;
	
	public String setUrl(String value) {
		return _url = value;
	}
	
	public String getUrl() {
		return _url;
	}

	@Override
	public String getUniqueId() {
		// The unique id is the base id, not the URL.
		return this.getId();
	}

	@Override
	public String getFriendlyServerUrl() {
		return this.getUrl();
	}

	@Override
	public String getProviderType() {
		return "DROPBOXPROVIDER";
	}

	@Override
	public AuthenticationMethod getAuthenticationMethod() {
		return AuthenticationMethod.OAUTH_AUTHENTICATION;
	}
	
	@Override
	public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods(){
		// A one-element list, so OAuth is both the current and the only supported method.
		List__1<AuthenticationMethod> lst = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
		lst.add(AuthenticationMethod.OAUTH_AUTHENTICATION);
		return lst;
	}
}
