/*
 * Keeps reusable connections per data source, creating and closing them through a
 * ConnectionFactory. All state is guarded by locking the dataSourcesPool map. startPool must run
 * before getConnectionFromDataSource, which reuses an idle, unexpired, live entry or else creates
 * one, and marks it as in use; callers hand it back with releaseConnection. A daemon timer closes
 * idle entries past the timeout, and the discard calls close idle entries while flagging in-use
 * ones to be closed when they are released.
 */
package com.lorvotor.reportplus.DataLayer.Util;

import com.lorvotor.controls.RPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectionPool {

	private ConnectionFactory connectionFactory;
	private String poolName;
	/**
	 * Ids of the entries that are currently checked out; an id in this set makes reuse and the
	 * expiry sweep skip that entry.
	 */
	private Set<Long> connectionsInUse;

	/**
	 * Incremented for each new connection, so ids are unique across all data sources in this pool.
	 */
	private long nextConnectionId;

	/**
	 * Map from data source id to its pool of entries,
	 * keyed by connection id.
	 */
	private Map<String, Map<Long, ConnectionPoolEntry>> dataSourcesPool;

	private int capacity;
	/**
	 * Idle time in milliseconds after which an entry counts as expired: 30 * 1000 = 30 000 ms, or
	 * 30 seconds.
	 */
	private long timeout;
	private boolean running;
	private Timer timer;

	public ConnectionPool(ConnectionFactory connectionFactory, String poolName) {

		this.poolName = poolName;
		this.connectionFactory = connectionFactory;
		this.connectionsInUse = new HashSet<Long>();
		this.dataSourcesPool = new HashMap<String, Map<Long, ConnectionPoolEntry>>();
		this.timeout = 30 * 1000;
		this.capacity = 5;
		this.running = false;
	}

	public void startPool() {
		synchronized (dataSourcesPool) {
			this.running = true;

			TimerTask expirationTask = new TimerTask() {
				@Override
				public void run() {
					// Stops a run that races with stopPool from doing any work.
					if (!running) return;
					closeAllExpiredConnections();
				}
			};

			// 3 * 60 * 1000 = 180 000 ms, so the first sweep comes after three minutes and later
			// sweeps every three minutes.
			long delay = 3 * 60 * 1000;
			// The timer runs on a daemon thread, so it does not keep the JVM alive.
			timer = new Timer(poolName + " expiration", true);
			timer.scheduleAtFixedRate(expirationTask, delay, delay);
		}
	}

	public void stopPool() {
		synchronized (dataSourcesPool) {
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
			this.running = false;
			closeAllConnections();
		}
	}

	public ConnectionPoolEntry getConnectionFromDataSource(String dataSourceName) {
		synchronized (dataSourcesPool) {

			if(!running){
				throw new RuntimeException("Pool "+poolName+" not running");
			}

			ConnectionPoolEntry connectionEntry = null;

			Map<Long, ConnectionPoolEntry> dataSourcePool = dataSourcesPool.get(dataSourceName);
			if (dataSourcePool == null) {
				dataSourcePool = new HashMap<Long, ConnectionPoolEntry>();
				dataSourcesPool.put(dataSourceName, dataSourcePool);
			}

			// Find connection

			List<ConnectionPoolEntry> poolEntries = new ArrayList<ConnectionPoolEntry>(dataSourcePool.values());
			// Iterates over a copy, because closeEntry removes stale entries from the map during
			// this loop.
			for (ConnectionPoolEntry entry : poolEntries) {

				if (connectionsInUse.contains(entry.getConnectionId())) {
					// connection in use, skip it
					continue;
				}

				Object connection = entry.getConnection();
				boolean shouldClose;

				// An expired idle entry is closed even if it is still alive; the liveness check is
				// only made for unexpired entries.
				if (isExpiredEntry(entry)) {
					shouldClose = true;
				} else {
					if (connectionFactory.isConnectionAlive(connection)) {
						connectionEntry = entry;
						break;
					} else {
						shouldClose = true;
					}
				}
				if (shouldClose) {
					closeEntry(entry, dataSourcePool);
				}
			}

			// Get/add new connection

			if (connectionEntry != null) {
				connectionsInUse.add(connectionEntry.getConnectionId());
				connectionEntry.updateLastUsageTime();
			} else {
				// No entry could be reused, so a new connection is created and registered as
				// already in use.
				Object connection = connectionFactory.createConnection(dataSourceName);

				if (connection == null) {
					throw new RuntimeException("No connection returned from factory for data source " + dataSourceName);
				}

				long connectionId = newConnectionId();
				connectionEntry = new ConnectionPoolEntry(dataSourceName, connection, connectionId);
				dataSourcePool.put(connectionId, connectionEntry);
				connectionsInUse.add(connectionId);
			}

			return connectionEntry;
		}
	}

	public void discardAllConnections() {
		synchronized (dataSourcesPool) {
			// Iterating the key set directly works here, because discarding removes entries only
			// from the inner maps and never removes keys from this map.
			for (String dataSourceName : dataSourcesPool.keySet()) {
				discardDataSourceConnections(dataSourceName);
			}
		}
	}

	public void discardDataSourceConnections(String dataSourceName) {
		synchronized (dataSourcesPool) {

			Map<Long, ConnectionPoolEntry> poolEntries =
					dataSourcesPool.get(dataSourceName);

			if (poolEntries != null) {
				// Convert to a list - closing/removing a connection when
				// iterating over the map entries will result in an error
				List<ConnectionPoolEntry> entryList = new ArrayList<ConnectionPoolEntry>(poolEntries.values());
				for (ConnectionPoolEntry entry : entryList) {
					// A checked-out entry is not closed while someone is using it; the flag makes
					// releaseConnection close it instead of keeping it for reuse.
					if (connectionsInUse.contains(entry.getConnectionId())) {
						entry.invalidate();
					} else {
						closeEntry(entry, poolEntries);
					}
				}
			}

		}
	}

	public void releaseConnection(ConnectionPoolEntry entry) {
		if (entry != null) {
			synchronized (dataSourcesPool) {
				// The id stops counting as checked out before the checks below, even on the
				// warning path.
				connectionsInUse.remove(entry.getConnectionId());
				Map<Long, ConnectionPoolEntry> dataSourcePool =
						dataSourcesPool.get(entry.getDataSourceId());
				if (dataSourcePool == null) {
					RPLogger.warning("WARN: no dataSource pool found for dataSource " + entry.getDataSourceId()
							+ ", unable to release connection " + entry.getConnectionId());
				} else {
					// An entry flagged by a discard call is closed now instead of being kept for
					// reuse.
					if (entry.isInvalid()) {
						closeEntry(entry, dataSourcePool);
					} else {
						// Restarts the idle clock, so the 30-second expiry counts from the release
						// and not from the checkout.
						entry.updateLastUsageTime();
					}
				}
			}
		}
	}

	private boolean isExpiredEntry(ConnectionPoolEntry entry) {
		// Example: with lastUsed at 1 000 and a timeout of 30 000, the entry expires once the
		// clock passes 31 000 ms.
		return System.currentTimeMillis() > entry.getLastUsed() + timeout;
	}

	private long newConnectionId() {
		long ret = nextConnectionId;
		nextConnectionId++;
		return ret;
	}

	private void closeAllExpiredConnections() {
		synchronized (dataSourcesPool) {

			if (!running) {
				RPLogger.error("Pool not running");
				return;
			}

			if (dataSourcesPool.size() == 0) {
				return;
			}
			int closeCount = 0;

			for (Map<Long, ConnectionPoolEntry> poolEntries : dataSourcesPool.values()) {
				// Convert to list - closing/removing a connection when iterating
				// over the map entries will result in an error.
				List<ConnectionPoolEntry> entryList = new ArrayList<ConnectionPoolEntry>(poolEntries.values());
				for (ConnectionPoolEntry entry : entryList) {
					// The sweep never expires a checked-out entry, however old it is.
					if (connectionsInUse.contains(entry.getConnectionId())) {
						continue;
					}
					if (isExpiredEntry(entry)) {
						closeEntry(entry, poolEntries);
						closeCount++;
					}
				}
			}

			if (closeCount > 0) {
				RPLogger.info( closeCount+ " expired connections closed");
			}
		}
	}

	private void closeAllConnections() {
		RPLogger.info( poolName + ": closing all connections");
		synchronized (dataSourcesPool) {
			for (Map<Long, ConnectionPoolEntry> entries : dataSourcesPool.values()) {
				// Close entry will remove entries from map
				List<ConnectionPoolEntry> dataSourceEntries = new ArrayList<ConnectionPoolEntry>(entries.values());
				for (ConnectionPoolEntry entry : dataSourceEntries) {
					closeEntry(entry, entries);
				}
			}
		}
	}

	/**
	 * Closes the connection through the factory and drops the entry from its per-source map; it
	 * leaves connectionsInUse untouched.
	 */
	private void closeEntry(ConnectionPoolEntry poolEntry, Map<Long, ConnectionPoolEntry> poolEntries) {
		connectionFactory.closeConnection(poolEntry.getConnection());
		poolEntries.remove(poolEntry.getConnectionId());
	}
}
