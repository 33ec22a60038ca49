/*
 * Holds one pooled connection with its data source, its pool-assigned id, its last-use time in
 * epoch milliseconds and an invalid flag. ConnectionPool reads lastUsed to decide expiry and
 * closes invalid entries when they are released.
 */
package com.lorvotor.reportplus.DataLayer.Util;

public class ConnectionPoolEntry {
	private String dataSourceId;
	private long connectionId;
	private Object connection;
	private long lastUsed;
	/**
	 * Set by invalidate and never cleared.
	 */
	private boolean invalid;

	public ConnectionPoolEntry(String dataSourceId, Object connection, long connectionId) {
		this.dataSourceId = dataSourceId;
		this.connectionId = connectionId;
		this.connection = connection;
		this.lastUsed = System.currentTimeMillis();
	}

	public long getConnectionId() {
		return connectionId;
	}

	public Object getConnection() {
		return connection;
	}

	public String getDataSourceId() {
		return dataSourceId;
	}

	public void updateLastUsageTime() {
		lastUsed = System.currentTimeMillis();
	}

	public void invalidate() {
		invalid = true;
	}

	public boolean isInvalid() {
		return invalid;
	}

	public long getLastUsed() {
		return lastUsed;
	}
}
