/*
 * Stand-in for the Microsoft Graph Android SDK's IAuthenticationAdapter (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar): the sign-in that authorizes a client's calls, and
 * the access token it yields (null before a sign-in).
 */
package com.microsoft.graph.authentication;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;

public interface IAuthenticationAdapter {
    void login(Activity activity, ICallback<Void> callback);

    String getAccessToken();
}
