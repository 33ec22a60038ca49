package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;

/**
 * Contains settings used by a {@link DataManager} or {@link DataAdapter} to configure an operation.
 */
public class DataManagerContext
        extends ServiceContext {
    /***
     * Whether the operation should be performed online.
     */
    private boolean forceOnline;

    /***
     * Whether the operation should be performed offline.
     */
    private boolean forceOffline;

    /**
     * @return an offline context.
     */
    public static DataManagerContext offlineContext() {
        // A fresh context has both flags false. Only forceOffline sets the offline flag, here and
        // elsewhere.
        DataManagerContext offlineContext = new DataManagerContext();
        offlineContext.forceOffline();
        return offlineContext;
    }

    /**
     * @return an online context.
     */
    public static DataManagerContext onlineContext() {
        DataManagerContext onlineContext = new DataManagerContext();
        onlineContext.forceOnline();
        return onlineContext;
    }

    /**
     * Both this and isForceOffline can be false, meaning neither mode is forced. They are never
     * both true, because each setter clears the other flag.
     */
    public final boolean isForceOnline() {
        return this.forceOnline;
    }

    public final boolean isForceOffline() {
        return this.forceOffline;
    }

    /***
     * Forces the operation online, clearing the offline flag.
     */
    public final void forceOnline() {
        // Both assignments are needed so the two flags never contradict each other.
        this.forceOnline = true;
        this.forceOffline = false;
    }

    /**
     * Forces the operation offline, clearing the online flag.
     */
    public final void forceOffline() {
        // Cleared after setting so an earlier forceOnline call does not survive.
        this.forceOffline = true;
        this.forceOnline = false;
    }
}
