/*
 * Extends the Apache thread-safe pooled connection manager so that, on release, a connection that
 * is closed, still flagged reusable and found stale loses that flag before the pool takes it back.
 * All other pooling work, including how validDuration is applied, is left to the superclass.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.BasicPooledConnAdapter;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class IGThreadSafeClientConnManager extends ThreadSafeClientConnManager {

    public IGThreadSafeClientConnManager(HttpParams params, SchemeRegistry schemeRegistry) {
        super(params, schemeRegistry);
    }

    @Override
    public final void releaseConnection(ManagedClientConnection conn, long validDuration, TimeUnit timeUnit) {
        // The reusable and stale checks below need the pool adapter type, so any other connection
        // is rejected before the pool sees it.
        if (!(conn instanceof BasicPooledConnAdapter)) {
            throw new IllegalArgumentException("Connection class mismatch, connection not obtained from this manager.");
        }
        BasicPooledConnAdapter hca = (BasicPooledConnAdapter) conn;
        if (!hca.isOpen() && hca.isMarkedReusable() && hca.isStale()) {
            // Connection is still marked as reusable although it has become stale
            hca.unmarkReusable();
        }
        // Runs after the flag change, so the superclass sees such a connection as not reusable
        // when it decides whether to keep it.
        super.releaseConnection(conn, validDuration, timeUnit);
    }
}
