/*
 * Runs a callback with progress from 0 to 1 over a duration passed to start, and start stops any
 * earlier run. Each tick reports the elapsed fraction until it reaches 1, then stops the timer and
 * drops the callback.
 */
package com.lorvotor.controls;

import java.util.Timer;

public class CPTimer extends AnimationHelperBase {
    AnimationTickBlock _callback;
    double _duration;
    double _startTime;
    Timer _timer;

    public CPTimer() {
        super();
    }


    public void start(double duration, AnimationTickBlock action) {
        stop();

        _duration = duration * 1000;
        _callback = action;
        _startTime = getCurrentTime();
        _timer = nextTimer();
    }

    public double getNow() {
        return getCurrentTime();
    }

    @Override
    protected void tick() {
        super.tick();
        if (_callback != null && _timer != null) {
            double now = getCurrentTime();
            // A duration of 2 becomes 2000; 500 elapsed gives 0.25, and anything past 2000 caps at
            // exactly 1.0, which the equality check below relies on.
            double percent = Math.min((now - _startTime) / _duration, 1.0);

            _callback.invoke(percent);

            if (percent == 1.0) {
                stop();
                _callback = null;
            }
        }
        else {
            stop();
        }
    }

    public void stop() {
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }
}
