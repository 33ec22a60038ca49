/*
 * Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms:play-services-auth, an
 * AAR no registry serves as a jar): an OAuth 2 token for a Google account on the device, asked of
 * the framework's AccountManager for the token type "oauth2:" + scope. The account's authenticator
 * issues it (in tests, the token that Robolectric's ShadowAccountManager holds for the account).
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /**
     * Fails when the device holds no such account or its authenticator issues no token.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        try {
            String token = AccountManager.get(context).blockingGetAuthToken(new Account(accountName, "com.google"), scope, true);
            if (token == null) {
                throw new GoogleAuthException("No token for " + accountName);
            }
            return token;
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.getMessage());
        }
    }
}
