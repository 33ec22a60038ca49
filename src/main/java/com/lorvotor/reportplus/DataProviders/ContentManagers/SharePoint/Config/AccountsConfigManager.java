/*
 * Turns the "Accounts" section of parsed settings, an array of maps, into accounts stored through
 * the data manager from ServiceLocator. applyConfiguration indexes the stored accounts by alias,
 * inserts entries whose alias is unknown, and rewrites known ones only when their entry sets
 * ForceUpdate. getRemoteOrDefaultAccount picks the account ConfigurationService uses to download a
 * remote file, and addDefaultConfigurationAccount creates a placeholder when the server asks for
 * credentials and none exists. Every insert goes through handleAddAccount, which stores the
 * account and then reads it back by alias, so callers get the stored instance.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config;

import android.text.TextUtils;
import android.util.Log;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DataManagerException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public final class AccountsConfigManager implements ConfigurationService.ConfigurableSectionManager {

    public static final String SECTION_KEY = "Accounts";

    private static final String LOG_TAG = "AccountsConfigurationManager";

    private static final String ALIAS_KEY = "Name";
    private static final String PASSWORD_KEY = "Password";
    private static final String IS_DEFAULT_KEY = "IsDefault";

    private static final String DEFAULT_ACCOUNT_ALIAS = "Configuration's Account";

    public String getConfigKey() {
        return SECTION_KEY;
    }

    public void applyConfiguration(Object configObj) {
        // Any value other than an array is ignored, so a section written as a single map applies
        // no accounts.
        if(configObj != null && configObj instanceof Object[]) {
            Map<String, Account> accountsByAlias = new HashMap<String, Account>();
            // The index is built once, before any insert, so two new entries sharing an alias in
            // one section both count as missing and are both sent to insertion.
            for(Account a : ServiceLocator.getDataManager().getAccountCollection()) {
                accountsByAlias.put(a.getAlias(), a);
            }
            Object[] accountsData = (Object[])configObj;
            for(Object accObj : accountsData) {
                if(accObj instanceof Map) {
                    Map<String, Object> accData = (Map<String, Object>)accObj;
                    this.applyAccount(accData, accountsByAlias);
                }
            }
        }
    }

    private void applyAccount(Map<String, Object> accData, Map<String, Account> accountsByAlias) {
        if(accData != null) {
            String alias = (String)accData.get(ALIAS_KEY);
            // Entries with a missing or empty Name are skipped; a Name that is not a String fails
            // the cast instead.
            if(!TextUtils.isEmpty(alias)) {
                Account a = accountsByAlias.get(alias);
                if(a == null) {
                    // Accounts added here are marked as not pre-configured, unlike those created
                    // through getRemoteOrDefaultAccount.
                    this.handleAddAccountFromData(accData, false);
                }
                else {
                    Boolean forceUpdate = (Boolean)accData.get("ForceUpdate");
                    // A missing, null or false ForceUpdate leaves the stored account untouched, so
                    // applying the same section again changes nothing.
                    if(BooleanUtils.isTrue(forceUpdate)) {
                        // The alias stays as stored; the password is not set on the Account but is
                        // handed to updateAccount.
                        loadAccountData(a, accData);
                        String password = (String)accData.get(PASSWORD_KEY);
                        try {
                            ServiceLocator.getDataManager().updateAccount(a, password);
                        }
                        catch(DataManagerException ex){
                            // A failed update is logged and the remaining entries are still
                            // applied.
                            Log.e(LOG_TAG, "Could not update account " + alias, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the validated flag so the new values must be checked again; a missing Domain or
     * Username becomes null and a missing IsDefault becomes false.
     */
    private void loadAccountData(Account a, Map<String, Object> accData) {
        a.setValidated(false);
        a.setDomain((String)accData.get("Domain"));
        a.setUsername((String)accData.get("Username"));
        a.setDefault(BooleanUtils.isTrue((Boolean)accData.get(IS_DEFAULT_KEY)));
    }

    /**
     * Tries, in order, a stored account with the given alias, a stored default when the section
     * offers no matching entry, and finally an account built from the section entry. The result is
     * null when the section has no usable entry and no default is stored.
     */
    public Account getRemoteOrDefaultAccount(Object section, String alias) {
        DataManager dataManager = ServiceLocator.getDataManager();
        if(StringUtils.isNotEmpty(alias)) {
            Account account = dataManager.getAccountWithAlias(alias);
            if(account != null) {
                return account;
            }
        }
        Map<String, Object> accountData = getRemoteOrDefaultAccountData(section, alias);
        if(accountData == null) {
            Account account = dataManager.getDefaultAccount();
            if(account != null) {
                return account;
            }
        }
        // Reached either with a section entry, which is inserted as pre-configured, or with null
        // data when no default exists, in which case null is returned.
        return this.handleAddAccountFromData(accountData, true);
    }

    /**
     * The placeholder has an empty username and an empty password and is flagged both
     * pre-configured and default.
     */
    public Account addDefaultConfigurationAccount() {
        Account account = new Account();
        account.setAlias(DEFAULT_ACCOUNT_ALIAS);
        account.setUsername("");
        account.setIsPreConfigured(true);
        account.setDefault(true);
        return handleAddAccount(account, "");
    }

    /**
     * An entry whose Name equals the alias wins and ends the scan; otherwise the last entry
     * flagged IsDefault wins. Example with [A default, B, C default]: alias "B" returns B even
     * though A was picked first, while alias "X" returns C.
     */
    private Map<String, Object> getRemoteOrDefaultAccountData(Object section, String alias) {
        Map<String, Object> accountData = null;
        if(section != null && section instanceof Object[]) {
            Object[] accountsSection = (Object[])section;
            boolean aliasHasValue = StringUtils.isNotEmpty(alias);
            for(Object currentAccount : accountsSection) {
                if(currentAccount instanceof Map) {
                    Map<String, Object> currentAccountData = (Map<String, Object>)currentAccount;
                    if(aliasHasValue) {
                        String accountAlias = (String)currentAccountData.get(ALIAS_KEY);
                        if(alias.equals(accountAlias)) {
                            accountData = currentAccountData;
                            break;
                        }
                    }
                    boolean isDefault = BooleanUtils.isTrue((Boolean)currentAccountData.get(IS_DEFAULT_KEY));
                    if(isDefault) {
                        accountData = currentAccountData;
                    }
                }
            }
        }
        return accountData;
    }

    private Account handleAddAccountFromData(Map<String, Object> accountData, boolean isPreConfigured) {
        Account account;
        if(accountData == null) {
            account = null;
        }
        else {
            Account newAccount = new Account();
            newAccount.setAlias((String)accountData.get(ALIAS_KEY));
            newAccount.setIsPreConfigured(isPreConfigured);
            loadAccountData(newAccount, accountData);
            account = handleAddAccount(newAccount, (String)accountData.get(PASSWORD_KEY));
        }
        return account;
    }

    /**
     * Reading back by alias means the result is whatever the store holds under that alias after
     * the insert.
     */
    private Account handleAddAccount(Account account, String password) {
        DataManager dm = ServiceLocator.getDataManager();
        dm.insertAccount(account, password);
        return dm.getAccountWithAlias(account.getAlias());
    }
}
