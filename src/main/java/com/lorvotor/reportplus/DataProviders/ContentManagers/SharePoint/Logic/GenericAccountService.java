package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import android.accounts.Account;

/**
 * Holds the account that the offline lists' periodic sync is registered under.
 */
public final class GenericAccountService {
    public static final String ACCOUNT_NAME = "Offline lists";
    public static final String ACCOUNT_TYPE = "com.lorvotor.shareplus";

    private GenericAccountService() {
    }

    public static Account getAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }
}
