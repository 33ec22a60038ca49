/*
 * Trades a stored refresh token for a new token by reusing the get-token request, with
 * "refresh_token" as both the grant type and the code key. On success the new token replaces the
 * one in the TokenState, and keeps the previous refresh token when the response has none. The
 * state is then reported to the OAuth delegate and then to the optional callback; errors reach the
 * callback after the base error handling.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class OAuthRefreshTokenRequest extends OAuthGetTokenRequest
{
    TokenState _state;
    OAuthTokenStateCallback _tokenStateCallback;
    public OAuthRefreshTokenRequest(String key, TokenState state, OAuthProvider provider, OAuthTokenStateCallback callback){
        // The success and error blocks are null: results travel through the overridden success and
        // error methods and the callback.
        super(key, provider, null, null);
        _state = state;
        // The refresh token is read at construction, so the state must already hold a token at
        // that point.
        this.setCode(_state.getToken().getRefreshToken());
        _tokenStateCallback = callback;
    }
    @Override
    public String resolveGrantType()
    {
        return "refresh_token";
    }
    @Override
    public String resolveCodeKey()
    {
        return "refresh_token";
    }
    @Override
    public boolean shouldIncludeScope()
    {
        return false;
    }
    @Override
    public void success(Object response)
    {
        HashMap tokenJson = (HashMap)response;
        TokenObject token = new TokenObject(tokenJson);
        _state.setToken(token);
        // When the response has no refresh token, the one just used is copied into the backing
        // store so later refreshes still have one.
        if (token.getRefreshToken() == null)
            token.resolveBackingStore().put("refresh_token", this.getCode());
        if(RequestDelegateManager.utility().getOAuthDelegate() != null)
            RequestDelegateManager.utility().getOAuthDelegate().tokenStateUpdated(_state);
        super.success(response);
        if(_tokenStateCallback != null)
            _tokenStateCallback.foundTokenState(_state);
    }
    @Override
    public void error(CloudError error)
    {
        super.error(error);
        if(_tokenStateCallback != null)
            _tokenStateCallback.tokenStateError(error);
    }
}
