/*
 * Shared provider logic for Dropbox and Google Drive, selected by comparing getProviderId() with
 * DataProviderEnum names. getProviderId, getFilePath and getRemoteFile return null here, so those
 * branches run only when getProviderId is overridden to return one of those names. Authorization
 * either resumes from a saved credential asynchronously or launches a provider-specific sign-in
 * Activity and waits for a RECEIVER_AUTHORIZATION broadcast; both paths end in
 * receiveAuthorization, which unregisters the receiver and notifies callback. openResource gets
 * the remote file and path from the overridable hooks, downloads into a temporary file under
 * "drivestorage", and returns a stream over it or null.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.DrivenException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.LocalFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Result;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.StorageProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.Dropbox;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.app.DropboxActivity;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.GoogleDrive;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.app.GoogleDriveActivity;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;

public class DriveStorageProviderBase implements IResourceProvider {

    /**
     * Acts only on the authorization action and reads "authorization_result", treating a missing
     * extra as failure.
     */
    public class DriveStorageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().contentEquals(RECEIVER_AUTHORIZATION)) {
                receiveAuthorization(intent.getBooleanExtra("authorization_result", false));
            }
        }
    }

    public interface DriveStorageEvents {
        void onReceivedAuthorization(Boolean success, DriveStorageProviderBase provider);
        void onReceivedRemoteFile(RemoteFile file);
    }


    /**
     * The action the receiver is registered for while a sign-in Activity is running.
     */
    public static final String RECEIVER_AUTHORIZATION = "com.lorvotor.reportplus.drivestorage_success";

    public static final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public static final String DROPBOX_APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    public DriveStorageEvents callback;

    protected Context _context;

    /**
     * Tracks registration because Android throws IllegalArgumentException when an unregistered
     * receiver is unregistered.
     */
    private boolean _wasReceiverRegistered = false;

    private DriveStorageReceiver _driveStorageReceiver;


    /**
     * Relaxes the thread policy so the blocking network and file calls here can run on the calling
     * thread.
     */
    public DriveStorageProviderBase(Context context) {
        _context = context;
        _driveStorageReceiver = new DriveStorageReceiver();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

    }

    /**
     * Chooses the provider from getProviderId(), not from the argument: a new Dropbox or
     * GoogleDrive instance, or null for any other id.
     */
    private StorageProvider getStorageProvider(String providerName) {
        return getProviderId().equals(DataProviderEnum.DROPBOX.getName()) ? new Dropbox() : (getProviderId().equals(DataProviderEnum.GOOGLEDRIVE.getName()) ? new GoogleDrive() : null);
    }

    /**
     * For Dropbox, authenticates with the key and then makes a blocking account-info call,
     * returning null on DropboxException; for Google Drive, reads the email from the new
     * instance's user info.
     */
    public String getUserEmail(String key) {
        StorageProvider provider = getStorageProvider(key);

        if (provider == null) {
            return null;
        }

        String email = null;

        if (getProviderId().equals(DataProviderEnum.DROPBOX.getName())) {
            Dropbox dropbox = (Dropbox) provider;
            try {
                dropbox.authenticate(_context, key);
                DropboxAPI.Account account = dropbox.getDropboxApi().accountInfo();
                email = account.email;
            } catch (DropboxException e) {
                ;
            }
        } else if (getProviderId().equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
            GoogleDrive googleDrive = (GoogleDrive) provider;
            email = googleDrive.getUserInfo().getEmailAddress();
        }

        return email;
    }

    /**
     * Returns true when there is nothing saved to clear, and false only for an unknown provider or
     * a failed clear.
     */
    public boolean clearSavedCredential(String key) {
        StorageProvider provider = getStorageProvider(key);
        if (provider == null) {
            return false;
        }
        if (provider.hasSavedCredential(_context, key)) {
            return provider.clearSavedCredential(_context, key).isSuccess();
        } else {
            return true;
        }
    }

    /**
     * True when the provider instance is already authenticated or a credential is stored under
     * key.
     */
    public boolean hasSavedCredential(String key) {
        StorageProvider provider = getStorageProvider(key);

        if (provider == null) {
            return false;
        }
        boolean authenticated = provider.isAuthenticated();
        if (authenticated) return true;
        return provider.hasSavedCredential(_context, key);
    }

    /**
     * The context must be an Activity, since both sign-in screens are launched from one.
     */
    private void launchAuthenticationActivity(Context context, String key)
    {
        if (getProviderId().equals(DataProviderEnum.DROPBOX.getName())) {
            DropboxActivity.launch((Activity)context, DROPBOX_APP_KEY, DROPBOX_APP_SECRET, key);
        } else if (getProviderId().equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
            GoogleDriveActivity.launch((Activity) context, key);
        }
    }

    /**
     * Safe to call more than once: the receiver is unregistered only while the flag says it is
     * registered.
     */
    public void receiveAuthorization(Boolean success)
    {
        if (_wasReceiverRegistered) {
            _context.unregisterReceiver(_driveStorageReceiver);
            _wasReceiverRegistered = false;
        }
        if (callback!=null) callback.onReceivedAuthorization(success, this);

    }


    /**
     * Returns true only when already authenticated as an account whose provider id contains key;
     * otherwise it returns false and the real result reaches callback later. For example, if the
     * signed-in id does not contain key, that authentication is cleared and the key's account is
     * authorized instead.
     */
    public boolean requestAuthorization(final String key) {
        boolean success = false;
        StorageProvider provider = getStorageProvider(key);
        if (provider==null)
        {
            return false;
        }
        if (!provider.isAuthenticated() || !provider.getUserInfo().getProviderId().contains(key)) {
            // Clearing first keeps the other account's session from being reused for this key.
            if (provider.isAuthenticated()) provider.clearAuthentication();
            if (!provider.hasSavedCredential(_context, key)) {

                // The receiver is registered before the Activity starts so that its broadcast
                // cannot be missed.
                _context.registerReceiver(_driveStorageReceiver,
                        new IntentFilter(RECEIVER_AUTHORIZATION));
                _wasReceiverRegistered = true;
                launchAuthenticationActivity(_context, key);
            } else {
                try {
                    // This path registers no receiver; the completion task calls
                    // receiveAuthorization directly.
                    provider.authenticateAsync(_context, key, new Task<Result<DrivenException>>() {
                        @Override
                        public void onCompleted(Result<DrivenException> result) {
                            receiveAuthorization(result.isSuccess());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            success = true;
        }
        return success;
    }

    public String getFilePath(IResourceItem boxfile)
    {
        return null;
    }

    public RemoteFile getRemoteFile(StorageProvider provider, IResourceItem boxfile) throws DataProviderException {
        return null;
    }

    /**
     * Same naming as the Box variant but in a "drivestorage" folder: the decoded last path
     * component becomes the prefix, and null is returned if the file cannot be created.
     */
    public static File getTemporaryFile(String remoteFullPath) {
        File result = null;
        String appDataPath = FileManager.getRootDirectory();
        File dataPath = new File(appDataPath + File.separator + "drivestorage");
        dataPath.mkdir();

        String fileName = URLDecoder.decode(PathUtils.getLastPathComponent(remoteFullPath));

        // create target file
        try {
            result = File.createTempFile(fileName, null, dataPath);
        } catch (Exception e) {
            ;
        }

        return result;
    }

    @Override
    public String getProviderId() {
        return null;
    }

    /**
     * Returns null for providers other than Dropbox and Google Drive, and also when the temporary
     * file cannot be made or the download fails.
     */
    @Override
    public InputStream openResource(IResourceItem dsItem) throws DataProviderException {
        InputStream inputStream = null;


        RemoteFile remoteFile = null;
        if (getProviderId().equals(DataProviderEnum.DROPBOX.getName())) {
            StorageProvider provider = new Dropbox();
            remoteFile = getRemoteFile(provider,dsItem);
        } else  if (getProviderId().equals(DataProviderEnum.GOOGLEDRIVE.getName())) {
            StorageProvider provider = new GoogleDrive();
            remoteFile = getRemoteFile(provider, dsItem);
        } else {
            return inputStream;
        }
        // The temporary file takes its name from getFilePath, which must return a usable remote
        // path for the name to be meaningful.
        File temporary = getTemporaryFile(getFilePath(dsItem));
        if (temporary!=null)
        {

            try {
                LocalFile localFile = new LocalFile(temporary);
                // download reports success as a boolean; on false, or on any exception, the stream
                // stays null.
                if (remoteFile.download(localFile)) {
                    inputStream = new FileInputStream(temporary);
                }
            } catch (Exception e)
            {
                ;
            }

        }

        return inputStream;
    }
}
