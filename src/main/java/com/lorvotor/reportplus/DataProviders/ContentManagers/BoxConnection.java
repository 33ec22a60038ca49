/*
 * Gives the app access to Box storage: it keeps each Box account's auth info as JSON in a file
 * named after the account, restores that into a BoxSession, and downloads files into temporary
 * local copies. The session's auth listener is this object, so onAuthCreated, onAuthFailure and
 * onLoggedOut create or drop the folder and file API objects and the cached auth JSON, and report
 * to callback. The order matters: authorization fills _authInfo, which saveToken then writes, and
 * openResource reloads the account's token file before each download.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.BoxApiFolder;
import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.models.BoxDownload;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequestsFile;
import com.lorvotor.controls.IResourceItem;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.IOUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

public class BoxConnection implements IResourceProvider, BoxAuthentication.AuthListener {

    public static interface BoxProviderEvents {
        void onReceivedAuthorization(Boolean success, BoxConnection provider);
    }

    /**
     * May be null; it is told the outcome of interactive authorization from onAuthCreated and
     * onAuthFailure.
     */
    public BoxProviderEvents callback;

    private BoxSession _session = null;
    private Context _context;
    private BoxApiFolder _folderApi;
    /**
     * Cleared on the UI thread when authorization fails or the session logs out.
     */
    private ArrayList<BoxItem> _adapter;
    private BoxApiFile _fileApi;
    /**
     * JSON of the session's auth info: set by loadSavedToken or onAuthCreated, set to null on
     * failure or logout, and written out by saveToken.
     */
    private String _authInfo;

    /**
     * The static BoxConfig values are set before the session is created; the thread policy is
     * relaxed so the blocking download in openResource can run on the calling thread.
     */
    public BoxConnection(Context context) {
        BoxConfig.CLIENT_ID = "YOUR_BOX_CLIENT_ID";
        BoxConfig.CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";
        BoxConfig.REDIRECT_URL = "http://localhost";
        _context = context;
        _adapter = new ArrayList<BoxItem>();
        _session = new BoxSession(_context);
        _session.setSessionAuthListener(this);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

    }

    /**
     * _context must be an Activity, otherwise the cast throws.
     */
    private void clearAdapter() {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _adapter.clear();
            }
        });
    }

    /**
     * Loads a saved token first so that logout applies to that account, then deletes its file;
     * returns false when no file existed or the delete failed.
     */
    public boolean clearSavedToken(String boxName)
    {
        if (_session!=null && hasSavedToken(boxName)) {
            loadSavedToken(boxName);
            _session.logout();
        }
        File tokenFile = getTokenFile(getProviderTokenName(boxName));
        return tokenFile!=null &&  tokenFile.delete();
    }

    private File getTokenFile(String boxName) {
        File dir = App.getContext().getFilesDir();
        return new File(dir, getProviderTokenName(boxName));
    }

    /**
     * Adds the suffix only once, so "work" and "work_boxdrive" both map to "work_boxdrive"; this
     * lets getTokenFile reapply it safely.
     */
    private String getProviderTokenName(String boxName) {
        if (!boxName.endsWith("_boxdrive")) {
            boxName = boxName + "_boxdrive";
        }
        return boxName;
    }

    public boolean hasSavedToken(String boxName) {
        File tokenFile = getTokenFile(getProviderTokenName(boxName));
        return tokenFile!=null && tokenFile.exists();
    }

    /**
     * Joins the file's lines without separators and restores them only when the session has no
     * user yet, so an open session keeps its own auth; the API objects are rebuilt either way.
     * Returns false on any error, including a missing file.
     */
    private boolean loadSavedToken(String boxName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(getTokenFile(boxName)));
            StringBuilder inputStr = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null)
                inputStr.append(line);

            //check if there is a session opened

            if (_session.getUserId()==null) {
               _session.getAuthInfo().createFromJson(inputStr.toString());
            }
            _folderApi = new BoxApiFolder(_session);
            _fileApi = new BoxApiFile(_session);
            _authInfo = _session.getAuthInfo().toJson();
        } catch (Exception e) {
            e.printStackTrace();
            IOUtils.safeClose(reader);
            return false;
        }
        IOUtils.safeClose(reader);
        return true;
    }

    /**
     * Writes the cached _authInfo; if it is null, write throws NullPointerException and the method
     * returns false.
     */
    public boolean saveToken(String boxName) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(getTokenFile(boxName));
            writer.write(_authInfo);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            IOUtils.safeClose(writer);
            return false;
        }
        IOUtils.safeClose(writer);
        return true;
    }

    /**
     * Creates the "boxdrive" folder under the app root if needed and uses the decoded last path
     * component as the temp-file prefix. A null suffix gives ".tmp", so "Q1%20Sales.xlsx" yields a
     * name like "Q1 Sales.xlsx" plus random digits plus ".tmp"; a prefix under three characters
     * throws and null is returned.
     */
    private File getTemporaryFile(String remoteFullPath) {
        File result = null;
        String appDataPath = FileManager.getRootDirectory();
        File dataPath = new File(appDataPath + File.separator + "boxdrive");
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

    /**
     * Returns true at once when a token file exists; otherwise starts interactive sign-in and
     * returns false, and the outcome arrives later through the auth listener methods.
     */
    public boolean requestAuthorization(String boxName) {
        if (hasSavedToken(boxName))
            return true;
        else
            _session.authenticate();
        return false;
    }


    @Override
    public String getProviderId() {
        return DataProviderEnum.BOX.getName();
    }

    /**
     * Finds the stored account row for the item's data source and requires its token file,
     * throwing AccountNotFoundException otherwise; the download runs synchronously and the method
     * returns null when it fails.
     */
    @Override
    public InputStream openResource(IResourceItem dsItem) throws DataProviderException {
        BoxDataSourceItem item = (BoxDataSourceItem)dsItem;
        ContentManagerTableObject boxTable = DashboardsSQLiteHelper.ContentManagers.getForId(item.getDataSource().getId());
        if (boxTable==null) throw new AccountNotFoundException(_context.getString(R.string.box_provider_needs_authorization), item.getDataSource().getId());
        if (!hasSavedToken(boxTable.name)) throw new AccountNotFoundException(_context.getString(R.string.box_provider_needs_authorization), item.getDataSource().getId());

        loadSavedToken(boxTable.name);
        String fileId = item.getFileIdentifier();
        String fileName = item.getTitle();
        FileInputStream downloadedStream = null;
        try {

            // The local file is named from the item title, while the download itself is selected
            // by the Box file identifier.
            BoxRequestsFile.DownloadFile _requestDownloadFile = _fileApi.getDownloadRequest(getTemporaryFile(fileName), fileId);
            BoxDownload _boxDownload = _requestDownloadFile.send();


            downloadedStream = new FileInputStream(_boxDownload.getOutputFile());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return downloadedStream;
    }

    @Override
    public void onRefreshed(BoxAuthentication.BoxAuthenticationInfo boxAuthenticationInfo) {

    }

    @Override
    public void onAuthCreated(BoxAuthentication.BoxAuthenticationInfo boxAuthenticationInfo) {
        _folderApi = new BoxApiFolder(_session);
        _fileApi = new BoxApiFile(_session);
        _authInfo = boxAuthenticationInfo.toJson();
        if (callback!=null) callback.onReceivedAuthorization(true, this);
    }

    @Override
    public void onAuthFailure(BoxAuthentication.BoxAuthenticationInfo boxAuthenticationInfo, Exception ex) {
        // State is cleared only when an exception is supplied, but callback hears false in every
        // case.
        if (ex != null) {
            clearAdapter();
            _authInfo = null;
        }
        if (callback!=null) callback.onReceivedAuthorization(false, this);
    }

    /**
     * After logout the API objects are null until loadSavedToken or onAuthCreated rebuilds them.
     */
    @Override
    public void onLoggedOut(BoxAuthentication.BoxAuthenticationInfo boxAuthenticationInfo, Exception e) {
        clearAdapter();
        _folderApi = null;
        _fileApi = null;
        _authInfo = null;
    }
}
