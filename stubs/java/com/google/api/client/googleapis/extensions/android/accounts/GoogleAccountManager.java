/*
 * Stand-in for google-api-client-android's GoogleAccountManager (com.google.api-client:google-api-client-android,
 * which no registry serves): the device's Google accounts, from the framework's AccountManager.
 */
package com.google.api.client.googleapis.extensions.android.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleAccountManager {
    public static final String ACCOUNT_TYPE = "com.google";

    private final AccountManager manager;

    public GoogleAccountManager(Context context) {
        manager = AccountManager.get(context);
    }

    /**
     * Null when the device has no Google account with that name.
     */
    public Account getAccountByName(String accountName) {
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                return account;
            }
        }
        return null;
    }
}
