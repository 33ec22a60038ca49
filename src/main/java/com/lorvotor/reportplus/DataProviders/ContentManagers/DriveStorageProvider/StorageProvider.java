package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;

/**
 * A cloud drive that files are read from. A session is opened with a credential saved under a
 * key, the name of the content manager it belongs to.
 */
public interface StorageProvider {

    boolean isAuthenticated();

    /**
     * The signed-in account; null while not authenticated.
     */
    UserInfo getUserInfo();

    void clearAuthentication();

    boolean hasSavedCredential(Context context, String key);

    Credential getSavedCredential(Context context, String key);

    Result<DrivenException> clearSavedCredential(Context context, String key);

    Result<DrivenException> authenticate(Credential credential, String key);

    /**
     * Opens a session with the credential saved under key, off the main thread.
     */
    void authenticateAsync(Context context, String key, Task<Result<DrivenException>> task);
}
