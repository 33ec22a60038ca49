/*
 * Describes an OAuth service. Subclasses must supply the cloud provider type and the authorization
 * URL, and may override the token URL, the actions, the logout URL, the response mode and any
 * extra parameters. The client id, secret, redirect URI, scope and state all come from an
 * OAuthKeys object. That object is either passed to the constructor or resolved once, on first
 * use, through the registered OAuth delegate.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public abstract class OAuthProvider
{
    OAuthKeys _keys;
    public OAuthProvider(OAuthKeys keys)
    {
        _keys = keys;
    }

    public OAuthProvider()
    {
    }

    public OAuthKeys getKeys()
    {
        // Lazy resolution: the result is cached, including the all-null fallback, so a delegate
        // registered later is never consulted for this provider.
        if (_keys == null)
            _keys = resolveKeys(getCloudProvider());
        return _keys;
    }
    protected OAuthKeys resolveKeys(CloudProviderType provider)
    {
        OAuthKeys keys = null;
        if(RequestDelegateManager.utility().getOAuthDelegate() != null)
            keys = RequestDelegateManager.utility().getOAuthDelegate().resolveKeys(provider);
        // When there is no delegate, or it returns null, an OAuthKeys built from nulls is used
        // instead, so getKeys never returns null.
        if (keys == null)
            keys = new OAuthKeys(null, null, null, null, null);
        return keys;
    }

    public abstract CloudProviderType getCloudProvider();
    public abstract String getAuthURL();

    public String getTokenURL()
    {
        return getAuthURL();
    }

    public String getTokenAction()
    {
        return "token";
    }

    public String getAuthAction()
    {
        return "authorize";
    }

    public String findAccessCodeInResponse(String response)
    {
        return NativeRequestUtility.utility().findInString(response, "code=", "&");
    }

    /**
     * Returning null here makes OAuthLoginRequest skip the browser logout.
     */
    public String getLogoutUrl(){
        return null;
    }
    // OAuth App Config
    public String getClientID()
    {
        return getKeys()._clientID;
    }

    public String getClientSecret()
    {
        return getKeys()._clientSecret;
    }

    public String getResource()
    {
        return null;
    }

    public String getRedirectURI()
    {
        return getKeys()._redirectURL;
    }

    public String getScope()
    {
        return getKeys()._scope;
    }
    public String getState()
    {
        return getKeys()._state;
    }

    public String getResponseMode()
    {
        return null;
    }

    // Extensibility
    public void addAdditionalAccessCodeParams(HashMap json)
    {
    }

    public boolean shouldIncludeScopeInGetTokenRequest()
    {
        return false;
    }

    public boolean shouldURLEncodeParams()
    {
        return false;
    }
}
