/*
 * Stand-in for google-api-client-android's GoogleAccountCredential (com.google.api-client:google-api-client-android,
 * which no registry serves). Its token for the selected account and the scopes comes from Google
 * Play services' GoogleAuthUtil stand-in, that is from the device's AccountManager.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential {
    private final Context context;
    private final String scope;
    private String selectedAccountName;

    private GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2:" + String.join(" ", scopes));
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        selectedAccountName = accountName;
        return this;
    }

    public String getToken() throws IOException, GoogleAuthException {
        return GoogleAuthUtil.getToken(context, selectedAccountName, scope);
    }
}
