/*
 * Base for requests to a Dynamics CRM server that authenticate with NTLM. It stores the server
 * URL, domain, user name and password, and marks the session as an authentication session. The URL
 * is exposed as the base, and the credentials through resolveUserName and resolvePassword, while
 * subclasses add the action and body.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public abstract class DynamicsNTLMAuthenticationBase extends SessionRequestBase
{
    protected String _url;
    protected String _domain;
    protected String _username;
    protected String _password;
    
    public DynamicsNTLMAuthenticationBase(String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Authorization", success, error);
        
        // A URL already ending in "/" is kept as is and any other gets one appended, so the base
        // always ends in a slash; the subclass actions start without one.
        if (NativeRequestUtility.utility().stringEndsWith(url, "/"))
        {
            _url = url;
        }
        else
        {
            _url = NativeRequestUtility.utility().stringFormat("{0:s}/", new Object() { public HashMap invoke() { HashMap __ret = new HashMap(); __ret.put("{0:s}", url); return __ret; } }.invoke());
        }
        _domain = domain;
        _username = username;
        _password = password;
    }


    /**
     * Same URL normalization as above, but the subclass chooses the request key instead of
     * "Authorization".
     */
    public DynamicsNTLMAuthenticationBase(String key, String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, success, error);
        
        if (NativeRequestUtility.utility().stringEndsWith(url, "/"))
        {
            _url = url;
        }
        else
        {
            _url = NativeRequestUtility.utility().stringFormat("{0:s}/", new Object() { public HashMap invoke() { HashMap __ret = new HashMap(); __ret.put("{0:s}", url); return __ret; } }.invoke());
        }
        _domain = domain;
        _username = username;
        _password = password;
    }
    
    public SessionType resolveSessionType()
    {
        return SessionType.AUTHENTICATION;
    }
    
    public String resolveAction()
    {
        return "";
    }
    
    public String resolveBaseURL()
    {
        return _url;
    }
    
    public String resolveUserName()
    {
        // Domain first, then a comma, then the user: domain CORP and user user1 give "CORP,user1".
        return _domain + "," + _username;
    }
    
    public String resolvePassword()
    {
        return _password;
    }
    
    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }
}
