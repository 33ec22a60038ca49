/*
 * Drives animation ticks: nextTimer starts a background Timer whose task posts tick onto the
 * Android main thread. Subclasses override tick.
 */
package com.lorvotor.controls;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AnimationHelperBase
{

	// region ticks

	protected void tick()
	{
		// Stubbed method for overriding
	}

	protected Timer nextTimer()
	{
		Timer t = new Timer();
		// With delay 0 and period 1 ms this fires at once, then about every millisecond, until the
		// caller cancels the returned timer.
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run()
			{
            // Posting through the main looper runs tick on the UI thread.
            Handler tickHandler = new Handler(Looper.getMainLooper());
            tickHandler.post(new Runnable()
            {

               @Override
               public void run()
               {
                 AnimationHelperBase.this.tick();
               }
            });
			}
		}, 0L, 1L);

		return t;
	}

	protected double getCurrentTime()
	{
      Date now = new Date();
      return now.getTime();
	}

	// endregion

}
