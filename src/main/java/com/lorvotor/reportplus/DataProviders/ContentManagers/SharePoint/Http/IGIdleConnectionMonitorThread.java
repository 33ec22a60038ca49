package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;

/**
 * Thread monitoring the <code>HttpClient</code> connections.
 * It periodically closes expired and idle (no data transfer) connections.
 */
public final class IGIdleConnectionMonitorThread extends Thread {

    /**
     * the <code>ClientConnectionManager</code> to monitor.
     */
    private final ClientConnectionManager connMgr;
    /**
     * set to stop the monitoring loop
     */
    private volatile boolean shutdown;

    private static final int EXECUTE_INTERVAL_MILLISECONDS = 5 * 1000;
    private static final int IDLE_CONNECTION_TIMEOUT_SECONDS = 5 * 60;

    /**
     * create a thread to monitor connections (close expired and idle connections).
     * @param connMgr the connection manager to use for cleanup
     */
    public IGIdleConnectionMonitorThread(ClientConnectionManager connMgr) {
        super();
        this.setName("idle-conn-monitor" + connMgr);
        this.connMgr = connMgr;
    }

    @Override
    public void run() {
        try {
            while (shutdown == false) {
                synchronized (this) {
                    //the thread goes to sleep for EXECUTE_INTERVAL_MILLISECONDS.
                    wait(EXECUTE_INTERVAL_MILLISECONDS);
                    // Close expired connections
                    connMgr.closeExpiredConnections();
                    // Close connections
                    // that have been idle longer than 5 minutes
                    connMgr.closeIdleConnections(IDLE_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException ex) {

        }
    }

    public void shutdown() {
        synchronized (this) {
            //wake up thread and end it
            shutdown = true;
            notifyAll();
        }
    }
}
