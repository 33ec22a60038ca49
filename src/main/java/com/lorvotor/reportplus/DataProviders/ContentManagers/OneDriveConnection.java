/*
 * Opens a OneDrive file as a stream through the Microsoft Graph client, blocking the calling
 * thread until an interactive login finishes. openResource checks that the data source has a
 * linked account, then calls requestAuthorization and waits on a shared lock. The login callback
 * builds the Graph client, notifies the optional listener, sets the done flag and wakes the
 * waiter, after which the file content is requested by its identifier. Every openResource call
 * makes a fresh login and client.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;

import com.lorvotor.controls.IResourceItem;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.microsoft.graph.authentication.IAuthenticationAdapter;
import com.microsoft.graph.authentication.MSAAuthAndroidAdapter;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.DefaultClientConfig;
import com.microsoft.graph.core.IClientConfig;
import com.microsoft.graph.extensions.GraphServiceClient;
import com.microsoft.graph.extensions.IGraphServiceClient;

import java.io.InputStream;

public class OneDriveConnection implements IResourceProvider
{
    /**
     * Monitor shared by openResource and the login callbacks; it also guards _loginDone and
     * _oneDriveClient.
     */
    private final Object _notifyObject = new Object();
    private Context _context;
    private IAuthenticationAdapter _authenticationAdapter;
    private IGraphServiceClient _oneDriveClient;
    private boolean _loginDone;

    public OneDriveProviderEvents callback;

    public OneDriveConnection(Context context){
        _context = context;

        // The cast requires the context to be an Activity, since the adapter needs its Application
        // and login needs the Activity itself.
        _authenticationAdapter = new MSAAuthAndroidAdapter(((Activity)_context).getApplication()) {
            @Override
            public String getClientId() {
                return "YOUR_ONEDRIVE_CLIENT_ID";
                }

            @Override
            public String[] getScopes() {
                return new String[] {
                        "https://graph.microsoft.com/Files.Read",
                        "offline_access"
                };
                }
            };

        // Relaxes StrictMode for the constructing thread so disk and network work there is not
        // reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public boolean requestAuthorization( String name){

        // Login completes asynchronously, and openResource learns the outcome only through
        // _loginDone and the client field set in these callbacks, not through this method's return
        // value.
        _authenticationAdapter.login((Activity)_context, new ICallback<Void>()
        {
            @Override
            public void success(Void aVoid)
            {
                synchronized (_notifyObject)
                {
                    IClientConfig mClientConfig = DefaultClientConfig.createWithAuthenticationProvider(_authenticationAdapter);
                    _oneDriveClient = new GraphServiceClient.Builder().fromConfig(mClientConfig).buildClient();
                    if (callback != null)
                        callback.onReceivedAuthorization(true, OneDriveConnection.this);
                    _loginDone = true;
                    // notify must be called while holding _notifyObject, which is why both
                    // callbacks enter the synchronized block; it wakes the thread waiting in
                    // openResource.
                    _notifyObject.notify();
                }
            }

            @Override
            public void failure(ClientException ex){
                synchronized (_notifyObject)
                {
                    if (callback != null)
                        callback.onReceivedAuthorization(false, OneDriveConnection.this);
                    _loginDone = true;
                    _notifyObject.notify();
                }
            }
        });

        return false;
    }

    @Override
    public InputStream openResource( IResourceItem dsItem) throws DataProviderException
    {
        // Holding the lock serializes openResource calls, and wait() below releases it so the
        // login callbacks can take it.
        synchronized (_notifyObject)
        {

            OneDriveDataSourceItem dataSourceItem = (OneDriveDataSourceItem) dsItem;
            ContentManagerTableObject contentManagerTableObject = DashboardsSQLiteHelper.ContentManagers.getForId(dataSourceItem.getDataSource().getId());
            if(contentManagerTableObject == null)
            {
                throw new AccountNotFoundException(_context.getString(R.string.onedrive_provider_needs_authorization), dataSourceItem.getDataSource().getId());
            }


            String fileId = dataSourceItem.getFileIdentifier();
            dataSourceItem.getTitle();

            InputStream stream = null;
            try {
                // Wait until the login callback has reported its result
                _oneDriveClient = null;
                // Both are reset so a client or done flag left from an earlier call cannot satisfy
                // this one.
                _loginDone = false;
                requestAuthorization(dataSourceItem.getDataSource().getDescription());
                // Looping on the flag guards against spurious wakeups and against a callback that
                // completed before the wait began.
                while (!_loginDone)
                    _notifyObject.wait();

                stream  = _oneDriveClient
                        .getDrive()
                        .getItems(fileId)
                        .getContent()
                        .buildRequest()
                        .get();
            }
            catch (Exception ex)
            {
                // If login failed the client is still null, so the chained call throws and lands
                // here; any failure is printed and null is returned.
                ex.printStackTrace();
            }



            return stream;
        }
    }

    @Override
    public String getProviderId()
    {
        return DataProviderEnum.ONEDRIVE.getName();
    }


    public interface OneDriveProviderEvents {
        void onReceivedAuthorization(Boolean isAuthorized, OneDriveConnection provider);
    }
}
