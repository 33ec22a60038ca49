/*
 * Drives AnimationManagerBase ticks with one-shot java.util.Timer instances: each timer fires once
 * after 1 ms and posts tick to the main thread's looper.
 */
package com.lorvotor.mobilechart;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

class AnimationManager extends AnimationManagerBase {
    @Override
    public Timer nextTimer()
    {
    	// The cancelled flag is shared with the posted Runnable, so a tick already queued on the
    	// main thread before cancel ran is skipped.
    	final boolean[] cancelled = new boolean[1];
    	Timer t = new Timer() {
    		@Override
    		public void cancel() {
    			cancelled[0] = true;
    			super.cancel();
    		}
    	};
		TimerTask tt = new TimerTask()
		{
			@Override
			public void run()
			{
				// tick on the main thread
				Handler tickHandler = new Handler(Looper.getMainLooper());
				tickHandler.post(new Runnable() {
		            public void run() {
						
		                if (!cancelled[0]) tick();
		            }
				});
			}
		};
        t.schedule(tt, 1);
        return t;
    }
}
