package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import android.content.Context;

import com.lorvotor.controls.CloudAccountUserInfo;
import com.lorvotor.controls.CloudFileManager;
import com.lorvotor.controls.CloudProviderTypeUtility;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.AsyncUtils;

/**
 * A storage provider whose session is the OAuth token saved in a Credential: authenticating loads
 * the token into the app's cloud file manager for its provider, which then serves the files.
 */
public abstract class CloudStorageProvider implements StorageProvider {

    private TokenState tokenState;
    private CloudFileManager manager;
    private UserInfo userInfo;

    protected final TokenState getTokenState() {
        return tokenState;
    }

    @Override
    public boolean isAuthenticated() {
        return manager != null;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void clearAuthentication() {
        tokenState = null;
        manager = null;
        userInfo = null;
    }

    @Override
    public boolean hasSavedCredential(Context context, String key) {
        return new Credential(context).hasSavedCredential(key);
    }

    @Override
    public Credential getSavedCredential(Context context, String key) {
        Credential credential = new Credential(context);
        credential.read(key);
        return credential;
    }

    @Override
    public Result<DrivenException> clearSavedCredential(Context context, String key) {
        new Credential(context).clear(key);
        return new Result<>(true);
    }

    /**
     * Fails when the credential holds no token. The user info comes from the token's account, with
     * key as its provider id.
     */
    @Override
    public Result<DrivenException> authenticate(Credential credential, String key) {
        TokenState token = credential.getRequestToken();
        if (token == null) {
            return new Result<>(false);
        }
        tokenState = token;
        manager = CloudProviderTypeUtility.createFileManagerForTokenState(token);
        CloudAccountUserInfo account = token.getUserInfo();
        userInfo = new UserInfo(account != null ? account.getEmail() : null);
        userInfo.setProviderId(key);
        return new Result<>(true);
    }

    @Override
    public void authenticateAsync(final Context context, final String key, Task<Result<DrivenException>> task) {
        AsyncUtils.doAsync(task, new Delegate<Result<DrivenException>>() {
            @Override
            public Result<DrivenException> invoke() {
                return authenticate(getSavedCredential(context, key), key);
            }
        });
    }

    /**
     * The file with the given id, or null when it can't be found. It blocks, so it must not run on
     * the main thread.
     */
    protected final RemoteFile getFile(String id) {
        CloudRemoteFile file = new CloudRemoteFile(this, manager, id);
        return file.fetchDetails() ? file : null;
    }
}
