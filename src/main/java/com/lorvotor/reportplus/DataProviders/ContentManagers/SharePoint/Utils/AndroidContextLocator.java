package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;

/**
 * Holds the application context for the SharePoint classes that aren't handed one. The context is
 * registered with ensureContext before the services start.
 */
public final class AndroidContextLocator {
    private static final AndroidContextLocator instance = new AndroidContextLocator();

    private Context context;

    private AndroidContextLocator() {
    }

    public static AndroidContextLocator getInstance() {
        return instance;
    }

    /**
     * Null until ensureContext has been called.
     */
    public synchronized Context getContext() {
        return this.context;
    }

    /**
     * Registers the given context's application context when none is registered yet.
     */
    public synchronized void ensureContext(Context aContext) {
        if (this.context == null && aContext != null) {
            Context applicationContext = aContext.getApplicationContext();
            this.context = applicationContext != null ? applicationContext : aContext;
        }
    }
}
