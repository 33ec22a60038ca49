/*
 * Shared base for the Box requests: it fixes the API base URL, the JSON content type and a
 * BoxOAuthProvider, and gives each request a default fields list that subclasses may send. The
 * shorter constructor passes null progress and download callbacks.
 */
package com.lorvotor.controls;

/**
 Concrete subclass of OAuthRequestBase, containing default implementations of resolveBaseURL(), resolveContentType() & resolveProvider().
 This class adds a Fields property for filtering responses.
 */
public abstract class BoxRequestBase extends OAuthRequestBase {

    public BoxRequestBase(String eventName, TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        this(eventName, token, success, error, null, null);
    }

    public BoxRequestBase(String eventName, TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error, SessionRequestProgressUpdateBlock progressUpdate, SessionRequestFileDownloadedBlock fileDownloaded) {
        super(eventName, token, success, error, progressUpdate, fileDownloaded);
        // Every instance starts with this comma-separated field list; BoxGetFilesRequest sends it
        // as the fields parameter, and subclasses can replace it through the protected setter.
        this.setFields("name,parent,owned_by,modified_at,size");
    }

    public String resolveBaseURL() {
        return "https://api.box.com/2.0/";
    }

    public SessionContentType resolveContentType() {
        return SessionContentType.JSON;
    }

    /**
     * Makes a new keyless provider on each call; the token argument is not used.
     */
    protected OAuthProvider resolveProvider(TokenState token) {
        return new BoxOAuthProvider();
    }

    private String _fields;

    protected String setFields(String value) {
        _fields = value;
        return _fields;
    }

    protected String getFields() {
        return _fields;
    }
}
