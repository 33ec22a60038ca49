package com.lorvotor.controls;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the callers that share a key one after another. When a second caller arrives while the
 * first is running, it waits until the first finishes and then runs its own action.
 */
public class RPProcessQueueManager implements IProcessQueueManager
{
	private static final boolean LOG_ENABLED = false;

	private static class ProcessQueueLockObject
	{
		public boolean running;
		public int waitingCount;
		public RuntimeException error;		
	}
	
	public interface RPProcessQueueAction
	{
		Object runAction();
	}
	
	private Map<String, Boolean> cache = new HashMap<String, Boolean>();
	private Map<String, ProcessQueueLockObject> runningRequests = new HashMap<String, ProcessQueueLockObject>();

	public RPProcessQueueManager()
	{
		super();
	}

	public Object enqueueAndRun(String key, final RPProcessQueueAction action)
	{

		return enqueueAndRun(new TypeInfo(Object.class), key, new Func__1<Object>() {
			
			@Override
			public Object invoke() {
				return action.runAction();
			}
		});
	}

	@Override
	public <T> T enqueueAndRun(TypeInfo __t, String key, Func__1<T> action)
	{
		ProcessQueueLockObject lock;
		
		// Creates at most one lock object per key. Map access is guarded by the map itself. The
		// caller is counted while the map is held, so the entry stays until every caller is through.
		synchronized (runningRequests)
		{
			lock = runningRequests.get(key);
			
			if (lock == null)
			{
				lock = new ProcessQueueLockObject();
				runningRequests.put(key, lock);
			}			
			lock.waitingCount++;
		}
		
		boolean interrupted = false;
		synchronized (lock)
		{
			// notifyAll wakes every waiter, so each one checks again and only one takes the turn.
			while (lock.running)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException exc)
				{
					// On interrupt the action is not run and the result is null.
					interrupted = true;
					break;
				}
			}
			if (!interrupted)
			{
				lock.running = true;
			}
		}
		
		if (interrupted)
		{
			synchronized (runningRequests)
			{
				synchronized (lock)
				{
					if (--lock.waitingCount == 0)
					{
						runningRequests.remove(key);
					}
				}
			}
			Thread.currentThread().interrupt();
			return null;
		}
		
		T result = null;
		
		RuntimeException error = null;
		// If an error was recorded on the lock, it is rethrown instead of running the action.
		if (lock.error != null)
		{
			error = lock.error;
		}
		else
		{
			
			try
			{
				result = action.invoke();
			}
			catch (RuntimeException exc)
			{
				error = exc;
			}			
		}
		
		
		// The map lock is taken before the key lock here. This keeps map removal and the count
		// consistent.
		synchronized (runningRequests)
		{
			synchronized (lock)
			{
				lock.running = false;
				// The entry stays in the map while other callers still wait on it.
				if (--lock.waitingCount == 0)
				{
					runningRequests.remove(key);
				}
				lock.notifyAll();
			}
		}
		
		if (error != null)
		{
			throw error;
		}
		
		return result;
	}

}
