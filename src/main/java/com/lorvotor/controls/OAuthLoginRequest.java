/*
 * Drives an OAuth authorization-code login inside a browser object. execute either first loads the
 * provider's logout URL or goes straight to login; login builds a GET request from resolveBaseURL,
 * resolveAction and resolveParams and loads it in the browser. The browser side passes each URL it
 * visits to checkURLForAccessCode. When the redirect target shows up with a "code=" part, the code
 * goes to an OAuthGetTokenRequest that is pushed asynchronously, and that request's success turns
 * the response map into a TokenObject that completes this request. An "error=" URL completes it
 * with a CloudError instead.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class OAuthLoginRequest extends SessionRequestBase implements OAuthLoginWebRequestDelegate
{
    /**
     * Reported to the browser side through shouldUseNativeBrowser; it stays false unless
     * setUseNativeBrowser is called, because neither constructor sets it.
     */
    private boolean _useNativeBrowser;
    private Object _browser;
    private OAuthProvider _provider;
    /**
     * Both constructors set this to true, so execute clears any earlier provider session before
     * login unless setLogoutFirst(false) is called beforehand.
     */
    private boolean _logoutFirst;
    /**
     * Set only by the second constructor; resolveParams sends it as login_hint only when it is
     * non-null and non-empty.
     */
    private String _hintEmail;
    public OAuthLoginRequest(String key, Object webview, OAuthProvider provider, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, success, error);
        _browser = webview;
        _provider = provider;
        _logoutFirst = true;
    }

    public OAuthLoginRequest(String key, Object webview, String hintEmail, OAuthProvider provider, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, success, error);
        _browser = webview;
        _provider = provider;
        _hintEmail = hintEmail;
        _logoutFirst = true;
    }

    /**
     * Returns the assigned value, as every setter in these files does.
     */
    public boolean setLogoutFirst(boolean value) {
        return _logoutFirst = value;
    }

    public boolean getLogoutFirst()
    {
        return _logoutFirst;
    }
    public OAuthProvider getAuthProvider()
    {
        return _provider;
    }

    public boolean setUseNativeBrowser(boolean value) {
        return _useNativeBrowser = value;
    }

    public boolean getUseNativeBrowser() {
        return _useNativeBrowser;
    }
    @Override
    public boolean shouldUseNativeBrowser()
    {
        return getUseNativeBrowser();
    }
    @Override
    public String resolveBaseURL()
    {
        return _provider.getAuthURL();
    }

    @Override
    public String resolveAction()
    {
        return _provider.getAuthAction();
    }
    @Override
    public boolean urlEncodeParams()
    {
        return _provider.shouldURLEncodeParams();
    }
    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    @Override
    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.STRING;
    }

    @Override
    public HashMap resolveParams()
    {
        // Example: client id "abc", redirect "r", scope null, response mode null, state "s1" and
        // hint "" give response_type=code, client_id=abc, redirect_uri=r and state=s1, with scope,
        // response_mode and login_hint left out.
        HashMap values = new HashMap();

        OAuthProvider provider = _provider;
        values.put("response_type", "code");
        values.put("client_id", provider.getClientID());
        values.put("redirect_uri", provider.getRedirectURI());
        if (provider.getScope() != null)
            values.put("scope", provider.getScope());

        if (provider.getResponseMode() != null)
            values.put("response_mode", provider.getResponseMode());

        if (provider.getState() != null)
            values.put("state", provider.getState());

        if (_hintEmail != null && _hintEmail.length() > 0)
            values.put("login_hint", _hintEmail);

        // The provider hook runs last, so it can add to any standard key or overwrite it.
        _provider.addAdditionalAccessCodeParams(values);

        return values;
    }
    @Override
    public void execute()
    {
        if (_logoutFirst)
        {
            logout();
        }
        else{
            login();
        }
    }

    protected void logout(){
        String logoutUrl = _provider.getLogoutUrl();
        logout(logoutUrl);
    }

    /**
     * A null URL, which is the OAuthProvider default, skips the browser logout and goes directly
     * to login.
     */
    protected void logout(String url){
        if(url != null)
            NativeRequestUtility.utility().logoutInBrowser(url, _browser, this);
        else
            login();
    }

    protected void login(){
        // createSession assembles the request from the resolve methods, and only its webRequest is
        // handed to the browser.
        SessionTask task = createSession();
        NativeRequestUtility.utility().loadURLInBrowser(task.request.webRequest, _browser, this);
    }
    @Override
    public void logoutFinished(){
        login();
    }

    private void proccessAccessCode(String accessCode)
    {
        OAuthGetTokenRequest request = new OAuthGetTokenRequest("GetToken", _provider,
                new RequestSuccessBlock(){@Override public void invoke(RequestBase req, Object result)
                {OAuthLoginRequest.this.foundToken((OAuthGetTokenRequest) req, (HashMap) result);}},
                new RequestErrorBlock(){@Override public void invoke(RequestBase req, CloudError err)
                {OAuthLoginRequest.this.error(err);}});
        request.setCode(accessCode);
        // The token exchange runs asynchronously, so this request completes only when one of the
        // two blocks above fires.
        RequestManager.pushAsync(request);
    }


    public void foundToken(OAuthGetTokenRequest request, HashMap response)
    {
        // The response map is wrapped through createToken, which subclasses can override to build
        // a different TokenObject.
        this.successWithToken(this.createToken(response));
    }
    public void successWithToken(TokenObject token){
        super.success(token);
    }

    protected TokenObject createToken(HashMap json)
    {
        return new TokenObject(json);
    }
    @Override
    public boolean checkURLForAccessCode(String requestUrl, String redirectUri)
    {

        if  (requestUrl != null)
        {
            // A redirect URI supplied by the caller takes precedence over the provider's.
            String redirectTarget = redirectUri != null ? redirectUri : _provider.getRedirectURI();
            if  (NativeRequestUtility.utility().stringContains(requestUrl, redirectTarget))
            {
                // The redirect match is checked on the raw URL, but the code is extracted from the
                // decoded URL.
                String url = NativeRequestUtility.utility().urlDecodeString(requestUrl);
                if (NativeRequestUtility.utility().stringContains(url, "code="))
                {
                    String accessCode = _provider.findAccessCodeInResponse(url);
                    proccessAccessCode(accessCode);
                    return true;
                }
            }
            // Reached when the redirect target did not match, or matched without "code="; the
            // whole raw URL becomes the error message.
            if (NativeRequestUtility.utility().stringContains(requestUrl, "error="))
            {
                CloudError error = new CloudError();
                error.setErrorMessage(requestUrl);
                this.error(error);
                return true;
            }
        }
        // False tells the browser side the URL held neither a code nor an error, including when
        // the URL is null.
        return false;
    }

}
