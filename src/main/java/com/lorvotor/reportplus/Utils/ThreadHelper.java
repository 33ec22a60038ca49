/*
 * Posts runnables to the main looper, either at once or after a delay that defaults to 500 ms, or
 * starts a new thread per call for background work.
 */
package com.lorvotor.reportplus.Utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper 
{
	public static void openAfterDelay(Runnable r)
	{
		openAfterDelay(r, 500);
	}
	
	public static void openAfterDelay(Runnable r, int delayMS)
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.postDelayed(r, delayMS);
	}
	
	public static void runInMainThread(Runnable r)
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// Posting queues the runnable even when called from the main thread, so it runs after the
		// current task.
		mainHandler.post(r);
	}
	
	public static void runInBackground(Runnable r)
	{
		Thread backgroundThread = new Thread(r);
		backgroundThread.start();
	}
}
