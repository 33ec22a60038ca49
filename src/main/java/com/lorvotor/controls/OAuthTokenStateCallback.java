/*
 * Receives the outcome of a token refresh, either the updated TokenState or the error.
 */
package com.lorvotor.controls;

public interface OAuthTokenStateCallback
{
    void foundTokenState(TokenState state);
    void tokenStateError(CloudError error);
}
