/*
 * Base for requests that carry a bearer token from a TokenState. If the token has expired, execute
 * hands the request to the state's refreshToken; otherwise it runs the session request directly.
 * resolveAuthorization builds the header value from the current access token. The subclass
 * resolves the provider lazily from the token state.
 */
package com.lorvotor.controls;

public abstract class OAuthRequestBase extends SessionRequestBase implements IOAuthRequest
{
    private OAuthProvider _provider;
    private TokenState _tokenState;
    public OAuthRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, success,error);
        _tokenState = token;
    }
    public OAuthRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded)
    {
        super(key, success,error, progress, downloaded);
        _tokenState = token;
    }

    public OAuthProvider getProvider()
    {
        // Cached after the first non-null result; a null result is resolved again on the next
        // call.
        if (_provider == null)
            _provider = resolveProvider(_tokenState);
        return _provider;
    }
    protected abstract OAuthProvider resolveProvider(TokenState tokenState);
    @Override
    public TokenState setTokenState(TokenState value)
    {
        return _tokenState = value;
    }
    @Override
    public TokenState getTokenState()
    {
        return _tokenState;
    }
    @Override
    public String resolveAuthorization()
    {
        // Returns null when there is no token state; for example, access token "t" gives "Bearer
        // t".
        return _tokenState == null
                ? null
                : "Bearer "+ _tokenState.getToken().getAccessToken();
    }
    @Override
    public void execute()
    {
        if (_tokenState != null && _tokenState.getToken().isExpired())
        {
            // The request passes itself to refreshToken instead of calling super.execute, so
            // running it after the refresh is left to TokenState.
            _tokenState.refreshToken(this);
        } else {
            super.execute();
        }
    }
    @Override
    public boolean urlEncodeParams()
    {
        return getProvider().shouldURLEncodeParams();
    }
    @Override
    public Object processStringResponse(String response)
    {
        // String responses are returned unchanged.
        return response;
    }
}
