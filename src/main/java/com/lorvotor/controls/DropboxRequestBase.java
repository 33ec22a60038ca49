/*
 * Shared base for the Dropbox request classes. It fixes the API host as the base URL, JSON as the
 * default content type and a fresh DropboxOAuthProvider as the provider, while subclasses supply
 * the action, method, body and reply parsing.
 */
package com.lorvotor.controls;

public abstract class DropboxRequestBase extends OAuthRequestBase
{
    /**
     * Base URL of the content host, which serves file downloads and uploads; tests point it at a
     * local stand-in.
     */
    public static String CONTENT_URL = "https://content.dropboxapi.com/2/";

    public DropboxRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, token, success, error);       
    }
    
    public DropboxRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded)
    {
        super(key, token, success, error, progress, downloaded);
    }
    
    @Override
    public String resolveBaseURL()
    {
        return "https://api.dropboxapi.com/2/";
    }

    @Override
    public SessionContentType resolveContentType()
    {
        return SessionContentType.JSON;
    }
    
    @Override
    protected OAuthProvider resolveProvider(TokenState token) 
    {
        // The token is not consulted; each call returns a new provider built without keys.
        return new DropboxOAuthProvider();
    }
}
