/*
 * Stand-in for google-api-client-android's GoogleAccountCredential (com.google.api-client:google-api-client-android,
 * which no registry serves). Its tokens come from Google Play services' sign-in, which isn't
 * rebuilt: getToken fails as it does where Play services can't issue one.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential {
    private String selectedAccountName;

    private GoogleAccountCredential() {
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        selectedAccountName = accountName;
        return this;
    }

    public String getToken() throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google Play services can't issue a token for " + selectedAccountName);
    }
}
