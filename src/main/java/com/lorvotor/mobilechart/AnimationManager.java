package com.lorvotor.mobilechart;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

class AnimationManager extends AnimationManagerBase {
    @Override
    public Timer nextTimer()
    {
    	Timer t = new Timer();
		// Every call creates a new Timer with its own background thread. The task only hands tick
		// to the main looper.
		TimerTask tt = new TimerTask()
		{
			@Override
			public void run()
			{
				// tick on the main thread
				Handler tickHandler = new Handler(Looper.getMainLooper());
				tickHandler.post(new Runnable() {
		            public void run() {
						
		                tick();
		            }
				});
			}
		};
        // One-shot, 1 ms delay. The loop continues only because tick requests the next timer.
        t.schedule(tt, 1);
        return t;
    }
}
