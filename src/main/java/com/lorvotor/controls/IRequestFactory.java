/*
 * Creates a refresh request from a new TokenState, the token request and a completion callback.
 */
package com.lorvotor.controls;

public interface IRequestFactory
{
	IRequest createRefreshRequest(TokenState newValue, IOAuthRequest tokenRequest, OAuthTokenStateCallback requestCompleted);
}
