/*
 * Sets up the app's sync account and periodic syncing for its sync-adapter authority, and lets
 * callers force a sync or stop periodic syncing. createSyncAccount can be called repeatedly: two
 * preference flags record whether the authority was registered and whether setup finished, so
 * registration happens once and an immediate sync is requested only on first setup, on a newly
 * added account or on fresh registration.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

public final class SyncUtils {

    private static final String PREF_SETUP_SYNC_ADAPTER = "sync_adapter_setup";
    private static final String PREF_SETUP_COMPLETE = "setup_complete";
    private static final String SYNC_AUTHORITY = "com.lorvotor.shareplus.sync_adapter";

    /**
     * ContentResolver.addPeriodicSync takes seconds, so 5 * 60 = 300 gives a five-minute period.
     */
    private static final long SYNC_FREQUENCY = 5 * 60; // 5 minutes (in seconds)

    private SyncUtils() {
    }

    public static void createSyncAccount(Context context) {

        boolean newAccount = false;
        boolean setupComplete = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(PREF_SETUP_COMPLETE, false);

        Account account = GenericAccountService.getAccount();
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // addAccountExplicitly returns false when the account already exists, so newAccount is
        // true only when the account is first created.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            newAccount = true;
        }

        boolean registered = addContentAuthority(context, account, PREF_SETUP_SYNC_ADAPTER, SYNC_AUTHORITY);

        // Any of the three cases requests an expedited manual sync and then marks setup complete;
        // on later calls with the account, registration and flag all in place nothing is
        // triggered.
        if (newAccount || !setupComplete || registered) {
            triggerSyncRefresh();
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(PREF_SETUP_COMPLETE, true)
                    .commit();
        }
    }

    /**
     * Registration runs only while the settingName preference is false, then sets it, so this
     * returns true just on that first run; afterwards it returns false without touching
     * ContentResolver.
     */
    private static boolean addContentAuthority(Context context, Account account, String settingName, String contentAuthority) {
        // Check if the account is registered to the SYNC_AUTHORITY content
        // provider.
        boolean registered = false;
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                settingName, false)) {
            initContentAuthority(account, contentAuthority);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(settingName, true).commit();
            registered = true;
        }
        return registered;
    }

    /**
     * Marks the account syncable for the authority, lets the system sync it automatically, and
     * schedules a periodic sync every SYNC_FREQUENCY seconds with empty extras.
     */
    private static void initContentAuthority(Account account, String contentAuthority) {
        ContentResolver.setIsSyncable(account, contentAuthority, 1);
        ContentResolver
                .setSyncAutomatically(account, contentAuthority, true);
        ContentResolver.addPeriodicSync(account, contentAuthority,
                new Bundle(), SYNC_FREQUENCY);
    }

    private static void triggerRefresh(String syncAuthority) {
        // The MANUAL and EXPEDITED extras ask the framework to run the sync right away, ignoring
        // the usual sync settings and backoff.
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(GenericAccountService.getAccount(), // Sync
                // account
                syncAuthority, // Content authority
                b);
    }

    public static void triggerSyncRefresh() {
        triggerRefresh(SYNC_AUTHORITY);
    }

    public static void disableOfflineListsAutoSync() {
        // Periodic syncs are matched by account, authority and extras, so the empty Bundle mirrors
        // the one given to addPeriodicSync; the literal has the same value as SYNC_AUTHORITY.
        ContentResolver.removePeriodicSync(GenericAccountService.getAccount(),
                "com.lorvotor.shareplus.sync_adapter", new Bundle());
    }
}
