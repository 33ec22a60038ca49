/*
 * Creates, checks and closes the opaque connections that ConnectionPool keeps per data source.
 */
package com.lorvotor.reportplus.DataLayer.Util;

public interface ConnectionFactory {
    Object createConnection(String dataSourceId);
    boolean isConnectionAlive(Object connection);
    void closeConnection(Object connection);
}
