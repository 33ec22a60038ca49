package com.microsoft.aad.adal4j;

/**
 * Callback interface for asynchronous authentication.
 */
public interface AuthenticationCallback {

    /**
     * Invoked when an authentication request completes successfully.
     *
     * @param result {@link AuthenticationResult}.
     */
    public void onSuccess(final AuthenticationResult result);

    /**
     * Invoked when an authentication request fails.
     *
     * @param exc {@link Throwable} that caused the failure.
     */
    public void onFailure(final Throwable exc);
}
