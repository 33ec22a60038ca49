package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The queue that the data cache fills and rebuilds each cache database through.
 */
public class RPProcessQueueManagerTest
{
	@Test
	public void runsTheCallersOfOneKeyOneAtATime() throws Exception
	{
		final RPProcessQueueManager queue = new RPProcessQueueManager();
		final AtomicInteger running = new AtomicInteger();
		final AtomicInteger overlaps = new AtomicInteger();
		final Func__1<Object> action = new Func__1<Object>()
		{
			@Override
			public Object invoke()
			{
				if (running.incrementAndGet() > 1) overlaps.incrementAndGet();
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException exc)
				{
					throw new RuntimeException(exc);
				}
				running.decrementAndGet();
				return null;
			}
		};

		// Three callers at once, as the widgets over one file load when a dashboard opens, and
		// three more when it is refreshed.
		for (int round = 0; round < 2; round++)
		{
			Thread[] callers = new Thread[3];
			for (int i = 0; i < callers.length; i++)
			{
				callers[i] = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						queue.enqueueAndRun(new TypeInfo(Object.class), "inputcache.db", action);
					}
				});
				callers[i].start();
			}
			for (Thread caller : callers) caller.join();
		}

		assertEquals(0, overlaps.get());
	}
}
