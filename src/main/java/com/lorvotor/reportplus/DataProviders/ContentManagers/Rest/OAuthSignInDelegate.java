package com.lorvotor.reportplus.DataProviders.ContentManagers.Rest;

/**
 * Callback for the outcome of a sign-in. The error carries no detail.
 */
public interface OAuthSignInDelegate {

    public void onSuccess();

    public void onError();
}
