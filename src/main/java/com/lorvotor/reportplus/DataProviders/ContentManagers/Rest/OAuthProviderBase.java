/*
 * Serves Dropbox-backed resources as input streams by turning an asynchronous cloud download into
 * a blocking call. openResource looks up the data source's content manager record and saved
 * credential, then calls downloadResource, which creates or reuses one downloader per resource
 * item id in a synchronized map and starts the transfer. The downloader reports through a
 * FileDownloadDelegate, and openResource waits on a lock until that callback fires or two minutes
 * pass. It then returns a stream on the downloaded local file or throws. Credential helpers save
 * or clear the token stored under an account id, and resetCachedData drops all cached downloaders.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.Rest;

import android.content.Context;

import com.lorvotor.controls.CloudError;
import com.lorvotor.controls.CloudErrorBlock;
import com.lorvotor.controls.CloudFileManager;
import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.CloudProviderTypeUtility;
import com.lorvotor.controls.DropBoxDataSourceItem;
import com.lorvotor.controls.FileDownloadedBlock;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.OAuthKeys;
import com.lorvotor.controls.OAuthProvider;
import com.lorvotor.controls.Request;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.DashboardModel.DataSource;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OAuthProviderBase extends OAuthProvider implements IResourceProvider {

    /**
     * file downloaders by resource item id
     */
    public Map<String, CloudFileDownloader> _managersMap;
    public Map<String, String> _mimeTypes;

    public Context _context;
    public String _appKey;
    public String _appSecret;
    /**
     * Marker text passed to onError when no downloader is cached and no request token is
     * available; openResource matches it to raise AccountNotFoundException instead of a generic
     * error.
     */
    private final String accountnotfounderror = "anf";
    public OAuthProviderBase(Context context) {
        super();
        _context = context;
        // Each single map call is synchronized; downloadResource and resetCachedData also lock the
        // map itself for their compound check-then-put and clear steps.
        _managersMap = Collections.synchronizedMap(new HashMap<String, CloudFileDownloader>());
        _mimeTypes = new HashMap<String, String>();

    }

    public String getPrefix(){
        return "";
    }

    public CloudFileManager createManager(TokenState ts){
        CloudFileManager cfm = null;
        cfm = CloudProviderTypeUtility.createFileManagerForTokenState(ts);
        return cfm;
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.DROPBOX.getName();
    }

    public void downloadResource(String id, Credential credential,final IResourceItem dsItem, FileDownloadDelegate delegate){

        // Locking the map makes the containsKey check and the following put or reuse one step, so
        // two callers for the same item don't both create a downloader.
        synchronized (_managersMap) {
        // A new downloader is built only when none is cached for this item id and the credential
        // holds a request token; its constructor starts the download at once.
        if ((_managersMap == null || _managersMap.isEmpty() || !_managersMap.containsKey(dsItem.getId())) && credential.getRequestToken() != null) {
            CloudFileManager cfm = createManager(credential.getRequestToken());
            CloudFileDownloader cloudFileDownloader = new CloudFileDownloader(dsItem, cfm, delegate);
            _managersMap.put(dsItem.getId(), cloudFileDownloader);
        } else {
            // A cached downloader is reused: the caller's delegate replaces its old one and the
            // file is fetched again, with the previous local copy deleted first.
            if (_managersMap.containsKey(dsItem.getId())){
                CloudFileDownloader cloudFileDownloader = _managersMap.get(dsItem.getId());
                cloudFileDownloader.delegate = delegate;
                cloudFileDownloader.downloadFile();
            } else {
                // No cached downloader and no token: the account-not-found marker is reported and
                // no download is attempted.
                delegate.onError(accountnotfounderror);
            }

        }
        }



    }
    InputStream in;
    @Override
    public InputStream openResource(final IResourceItem dsItem) throws DataProviderException {
        // One-element arrays let the anonymous delegate below hand the stream, the error and the
        // done flag back to this method, because captured locals must be final.
        final InputStream[] output = new InputStream[1];
        final DataProviderException[] outputError = new DataProviderException[1];
        final Object lock = new Object();
        final boolean[] finished = new boolean[1];

        // The cast assumes a Dropbox item; the content manager row is found by the id of the
        // item's data source.
        DropBoxDataSourceItem dropBoxDataSourceItem = (DropBoxDataSourceItem)dsItem;
        ContentManagerTableObject cro =  DashboardsSQLiteHelper.ContentManagers.getForId(dropBoxDataSourceItem.getDataSource().getId());

        if (cro == null) {
            throw new AccountNotFoundException("Dropbox needs authorization.", dropBoxDataSourceItem.getDataSource().getId());
        }

        final String id = cro.id;
        final Credential credential = new Credential(_context);

        // Without a saved credential for the account there is no token to download with, so
        // authorization is requested by throwing.
        if(credential.hasSavedCredential(id)) {
            credential.read(id);
        } else {
            throw new AccountNotFoundException("Dropbox needs authorization.", dropBoxDataSourceItem.getDataSource().getId());
        }

        FileDownloadDelegate downloadDelegate =  new FileDownloadDelegate() {
            @Override
            public void onSuccess() {
                // The stream is opened on the file that the cached downloader for this item just
                // wrote. If that file is missing, getInputStream reports through onError, so
                // openResource throws that error rather than returning a null stream.
                output[0] = _managersMap.get(dsItem.getId()).getInputStream();
                finished[0] = true;
                synchronized (lock){
                    lock.notify();
                }
            }

            @Override
            public void onError(String text) {
                outputError[0] = new DataProviderException(text);
                finished[0] = true;
                synchronized (lock){
                    lock.notify();
                }
            }
        };

        downloadResource(id, credential, dsItem, downloadDelegate);




        // The finished check skips waiting when the callback already fired, for example
        // synchronously inside downloadResource. Otherwise the thread waits up to 120000 ms, two
        // minutes, for notify.
        synchronized (lock){
            if (!finished[0]) {
                try {
                    lock.wait(120000);
                } catch (InterruptedException e) {
                    throw new DataProviderException(e);
                }
            }
        }


        // Errors take priority over output. The marker text becomes AccountNotFoundException
        // carrying the content manager id, and any other error is rethrown as it is.
        if (outputError[0] != null) {
            if (outputError[0].getMessage().equals(accountnotfounderror)) {
                throw new AccountNotFoundException("Dropbox needs authorization.", id);
            }
            throw outputError[0];
        }
        // No error and no stream means the wait ended without a result, which is reported as a
        // timeout.
        if (output[0] == null) {
            throw new DataProviderException("Timed out");
        }

        return output[0];
    }

    @Override
    public CloudProviderType getCloudProvider() {
        return CloudProviderType.DROPBOX;
    }

    @Override
    public String getAuthURL() {
        return null;
    }

    /**
     * Downloads one resource item with one file manager and keeps the local path of the latest
     * downloaded file, so it can be opened as a stream or deleted before the next download.
     */
    class CloudFileDownloader {
        /**
         * Path of the last downloaded file; null before the first success or after a successful
         * delete.
         */
        private final String[] _file = new String[1];
        private IResourceItem _dsItem;
        private CloudFileManager _cfm;


        private FileDownloadDelegate delegate;

        public CloudFileDownloader(IResourceItem dsItem, CloudFileManager cfm, FileDownloadDelegate delegate) {
            _dsItem = dsItem;
            _cfm = cfm;
            this.delegate = delegate;
            downloadFile();
        }

        public void downloadFile() {
            deleteOldFile();
            // The delegate is captured now, so a delegate swapped in later by downloadResource
            // affects only the next download, not this request's callbacks.
            final FileDownloadDelegate callDelegate = delegate;
            Request request = _cfm.downloadFile(_dsItem.getId(), null, new FileDownloadedBlock() {
                @Override
                public void invoke(String file) {
                    // An exception thrown by the success callback becomes an error callback with
                    // the text "download error".
                    try {
                        _file[0] = file;
                        callDelegate.onSuccess();
                    } catch (Exception e) {
                        callDelegate.onError("download error");
                    }
                }
            }, new CloudErrorBlock() {
                @Override
                public void invoke(CloudError error) {
                    super.invoke(error);
                    // After the base handling, the cloud error's message text is forwarded to the
                    // delegate.
                    callDelegate.onError(error.getErrorMessage());
                }
            });
            request.execute();
        }

        public void deleteOldFile() {
            if (_file[0] != null) {
                File oldFile = new File(_file[0]);
                // The path is cleared only if the delete succeeded; if the delete fails, the old
                // path stays recorded.
                if (oldFile.delete()) {
                    _file[0] = null;
                }
            }
        }

        public boolean isReady(){
            return _file[0] != null;
        }

        public InputStream getInputStream() {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(_file[0]);
            } catch (FileNotFoundException fnf) {
                // A missing file goes to the current delegate's onError, and null is returned.
                delegate.onError(fnf.getMessage());
            }
            return stream;
        }

    }


    public OAuthKeys resolveKeys() {
        // Uses getCloudProvider, which returns DROPBOX here, so the Dropbox keys come back unless
        // a subclass overrides the provider type.
        return AuthenticationHandler.resolveKeys(getCloudProvider());
    }

    public void signIn(final DialogContentViewGroupBase loginViewGroup) {
        DialogManager.push(loginViewGroup);
    }

    public void setTokenState(String id,TokenState tokenState){
        Credential credential = new Credential(_context);
        // Saved data for the id is loaded first, so the save starts from the stored values rather
        // than from an empty credential.
        if(credential.hasSavedCredential(id)) {
            credential.read(id);
        }
        credential.setRequestToken(tokenState);
        credential.save(id);

    }

    public boolean canReauthorizeDataSource(DataSource dataSource) {
        return false;
    }

    public boolean compareDataSourceForMigration(DataSource dataSourceFromDB, DataSource dataSourceFromDashboard) {
        if(dataSourceFromDB != null && dataSourceFromDashboard != null){
            // Data sources match when both are non-null and their ids are equal; a null on either
            // side gives false.
            return (dataSourceFromDB.id.equals(dataSourceFromDashboard.id));
        }
        return false;
    }

    public String getDataSourceDefaultTitle() {
        return null;
    }

    public void clearSavedCredentials(String id) {
        Credential credential = new Credential(_context);
        if(credential.hasSavedCredential(id)) {
            credential.clear(id);
        }
        // Also drops any downloader cached under the same key, so a later download has to create a
        // new one.
        if (_managersMap != null) {
            _managersMap.remove(id);
        }
    }

    public void resetCachedData() {
        // Clearing under the map lock keeps this from interleaving with the check-and-create step
        // in downloadResource; afterwards each item gets a new downloader on its next download.
        synchronized (_managersMap) {
            _managersMap.clear();
        }

    }
}
