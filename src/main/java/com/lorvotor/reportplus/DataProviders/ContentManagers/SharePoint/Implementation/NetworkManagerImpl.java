/*
 * Implements the NetworkManager connectivity check on top of an Android Context held for the
 * object's lifetime.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system's ConnectivityManager whether a network is connected.
 */
public final class NetworkManagerImpl implements NetworkManager {

    /**
     * The system service is looked up anew from this context on each call rather than cached.
     */
    private final Context context;

    public NetworkManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnectionEnabled() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both read as not connected, so the
        // check returns false instead of throwing.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
