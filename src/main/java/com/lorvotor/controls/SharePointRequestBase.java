/*
 * Shared base for SharePoint REST requests that builds the REST root from the site path and
 * supplies a new SharePointOAuthProvider on each call, whatever token is given.
 */
package com.lorvotor.controls;

public abstract class SharePointRequestBase extends OAuthRequestBase {
    public SharePointRequestBase(String type, TokenState token, RequestSuccessBlock success,
                                 RequestErrorBlock error) {
        super(type, token, success, error);
    }

    private String _sitePath;

    public String setSitePath(String value) {
        _sitePath = value;
        return value;
    }

    public String getSitePath() {
        return _sitePath;
    }

    /**
     * Avoids a double slash: a site path of "site/" and one of "site" both become "site/_api".
     */
    public String resolveBaseURL() {
        String path = getSitePath();
        if (NativeRequestUtility.utility().stringEndsWith(path, "/")) {
            return path + "_api";
        } else {
            return path + "/_api";
        }
    }

    protected OAuthProvider resolveProvider(TokenState token) {
        return new SharePointOAuthProvider();
    }

}
