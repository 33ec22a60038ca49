/*
 * Declares the storage operations for saved accounts: insert and update of one record, lookup by a
 * caller-supplied SQL filter, a full listing, and bulk removal of preconfigured accounts.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;

import java.util.List;

public interface AccountsDataAdapter {
    void insertAccount(Account accountRecord);
    void updateAccount(Account accountRecord);
    Account getAccount(String selection, String[] selectionArgs);
    List<Account> getAccountCollection();
    void deletePreConfiguredAccounts(Account skipAccount);
}
