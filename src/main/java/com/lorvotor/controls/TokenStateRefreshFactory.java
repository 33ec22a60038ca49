/*
 * Builds the refresh request for a TokenState. It takes the provider from the pending request,
 * which must be an OAuthRequestBase.
 */
package com.lorvotor.controls;

public class TokenStateRefreshFactory implements IRequestFactory {

    @Override
    public IRequest createRefreshRequest(TokenState state, IOAuthRequest request, OAuthTokenStateCallback callback){
        OAuthRequestBase oauthRequest = (OAuthRequestBase)request;

        return new OAuthRefreshTokenRequest("refresh", state, oauthRequest.getProvider(), callback);
    }
}
