/*
 * Describes a Drive data source that stores a server URL, uses the inherited id as its unique id,
 * reports a fixed provider type string, and gives OAuth both as its authentication method and as
 * the only entry in its list of supported methods.
 */
package com.lorvotor.controls;

public class GoogleDriveDataSource extends RPDataSource {
    public GoogleDriveDataSource () {
    }
    private String _url;
    public String setUrl(String value) {
        return this._url = value;
    }
    public String getUrl() {
        return this._url;
    }
    public String getUniqueId() {
        return getId();
    }
    public String getFriendlyServerUrl() {
        return getUrl();
    }
    public String getProviderType() {
        return "GOOGLEDRIVEPROVIDER";
    }
    public AuthenticationMethod getAuthenticationMethod() {
        return AuthenticationMethod.OAUTH_AUTHENTICATION;
    }
    /**
     * A new one-element list is built on every call, so a caller's changes to it do not carry over
     * to later calls.
     */
    public IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods() {
        return new Object() {
            public List__1<AuthenticationMethod> invoke() {
                List__1<AuthenticationMethod> ret = new List__1<AuthenticationMethod>(new TypeInfo(AuthenticationMethod.class));
                ret.add(AuthenticationMethod.OAUTH_AUTHENTICATION);
                return ret;
            }
        }.invoke();
    }
}
