/*
 * Moves an eased progress value from 0 to 1 over duration. start records the time and asks the
 * subclass for a timer. Each tick reports progress to the delegate, then either stops and signals
 * completion or schedules the next timer.
 */
package com.lorvotor.mobilechart;

import java.util.Timer;

public abstract class AnimationManagerBase
{
   
    public AnimationManagerDelegate delegate;
    public double duration;
    private Timer _timer;
    
    private double _easy_a = -0.75;
    private double _easy_b = 1.5;
    /**
     * Scales the curve so progress is exactly 1 at the end: k = 1/(-0.75 + 1.5) = 4/3, and at the
     * halfway point progress is 4/3*(-0.1875 + 0.75) = 0.75.
     */
    private double _easy_k =  1.0 / (_easy_a * Math.pow(1, 2) + _easy_b * 1);
    private double _startTime;
    public void start()
    {
        stop();
        _startTime = NativeUtility.utility().getCurrentTime();
        _timer = nextTimer();
    }

    public void stop()
    {
        if (_timer != null)
        {
            _timer.cancel();
            _timer = null;
        }
    }

    public boolean isPlaying()
    { return _timer != null; }

    private double getValueForCurrentTime()
    {
        double now = NativeUtility.utility().getCurrentTime();
        double timeElapsed = now - _startTime;
        return (timeElapsed >= duration) ? 1 : 1 * _easy_k * (_easy_a * Math.pow(timeElapsed / duration, 2) + _easy_b * (timeElapsed / duration));
    }
   
    public void tick()
    {
        double val = getValueForCurrentTime();
        delegate.animationTick(val);
        
        if (val == 1)
        {
            stop();
            delegate.animationCompleted();
        }
        else
        {
            stop();
            _timer = nextTimer();
        }
    }
	public abstract Timer nextTimer();
}
