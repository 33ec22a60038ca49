package com.lorvotor.reportplus.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>Should be used when you need to execute many Threads asynchronously on a single thread.  This ensures that
 * threads will always be executed in the order in which they were added to the Work Queue</p>
 */
public class ThreadWorkQueue implements Runnable
{

	private BlockingQueue<Runnable> _workQueue;
	private String _threadName;
	private ExecutorService _executor;

	/**
	 * Constructor for the Thread Work Queue.
	 * @param serviceThreadName Not currently used but can be for the name of this thread.
	 */
	public ThreadWorkQueue(String serviceThreadName)
	{
		_threadName = serviceThreadName;
		_workQueue = new LinkedBlockingQueue<Runnable>();
		_executor = Executors.newFixedThreadPool(1);
	}
	
	/**
	 * Adds the given Thread to the work queue to execute the give item asynchronously.
	 * @param object Executable object to run.
	 */
	public synchronized void addToQueue(Runnable object)
	{
		if (_workQueue.isEmpty())
		{
			_workQueue.add(object);
			_executor.execute(this);
		}
		else
		{
			_workQueue.add(object);
		}
	}
	
	@Override
	public void run()
	{
		while(hasQueuedWork())
		{
			try 
			{
				Runnable item = _workQueue.take();
				_executor.execute(item);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	private synchronized boolean hasQueuedWork()
	{
		return !_workQueue.isEmpty();
	}
}
