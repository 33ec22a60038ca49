package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.RPLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs at most one action per key at a time. Callers for a key that is already running block until
 * that action reports completion through its callback or throws.
 */
public class OperationsQueue {

	private static final boolean LOG_ENABLED = true;
	private Map<String, Boolean> cache = new HashMap<String, Boolean>();
	private Map<String, OperationQueueLockObject> runningRequests = new HashMap<String, OperationQueueLockObject>();

	public void enqueueAndRun(final String key, final OperationQueueAction action) {
		OperationQueueLockObject lock;
		final OperationQueueLockObject finalLock;
		
		synchronized (runningRequests) {
			lock = runningRequests.get(key);
			if (lock == null) {
				lock = new OperationQueueLockObject();
				runningRequests.put(key, lock);
			}
			
			finalLock = lock;
			// Counted under the map lock so a completing action keeps the entry for this caller.
			synchronized (finalLock) {
				finalLock.waitingCount++;
			}
		}

		// The check-and-claim of the running flag happens under the per-key lock, so only one
		// caller can take the slot.
		synchronized (finalLock) {
			// The flag is checked again after each wake, because notifyAll wakes every waiter and
			// only the first to reacquire the lock may take the slot.
			while (finalLock.running) {
				try {
					if (LOG_ENABLED)
						RPLogger.info("Request for " + key + " already running, waiting ...");
					finalLock.wait();
					
					if (LOG_ENABLED)
						RPLogger.info("Request for " + key + " finished in another thread");
					
				} catch (InterruptedException e) {
					RPLogger.error("Interrupted: " + e, e);
					finalLock.waitingCount--;
					// When interrupted, the caller returns without running its action.
					return;
				}
			}

			// The slot stays taken until the callback fires, possibly on another thread, or until
			// the action throws. If the action returns and never calls back, later callers for this
			// key block indefinitely.
			finalLock.waitingCount--;
			finalLock.running = true;
		}

		if (LOG_ENABLED)
			RPLogger.info("Running queue action for " + key);

		// The slot is freed once, by the callback or by a throwing action, whichever comes first.
		final AtomicBoolean completed = new AtomicBoolean();
		try {
			action.runAction(new OperationQueueActionCallback() {
				@Override
				public void actionCompleted() {
					if (LOG_ENABLED)
						RPLogger.info("Queue action for " + key
								+ " finished");
					if (completed.compareAndSet(false, true))
						OperationsQueue.this.actionCompleted(finalLock, key);
				}
			});
		} catch (RuntimeException | Error e) {
			if (completed.compareAndSet(false, true))
				actionCompleted(finalLock, key);
			throw e;
		}
	}

	private void actionCompleted(OperationQueueLockObject lock, String key) {
		synchronized (runningRequests) {
			synchronized (lock) {
				lock.running = false;

				// The entry is kept while threads are waiting, so they all stay on the same lock
				// object.
				if (lock.waitingCount == 0) {
					runningRequests.remove(key);
				}

				lock.notifyAll();
				if (LOG_ENABLED)
					RPLogger.info("Request for " + key
							+ " finished, notifying other threads");
			}
		}
	}

	public static interface OperationQueueAction {
		void runAction(OperationQueueActionCallback callback);
	}

	public static interface OperationQueueActionCallback {
		public void actionCompleted();
	}

	private static class OperationQueueLockObject {
		public boolean running;

		public int waitingCount;
	}
}
