package com.lorvotor.controls;

import java.util.Timer;

/**
 * Produces an eased percent from 0 to 1 over the delegate's duration, read from the clock on every
 * timer tick.
 */
public class AnimationHelper extends AnimationHelperBase
{

	boolean _isDone;
	double _percent;
	AnimationHelperDelegate _delegate;

	public AnimationHelper(AnimationHelperDelegate animationDelegate)
	{

		// Store the delegate
		this._delegate = animationDelegate;

		//
		// --------------------------- init ---------------------------
		//

		// Init the percent
		this._percent = 0;

		// Create the constants for the easing
		this._easy_a = (-3.0 / 4.0);
		this._easy_b = (6.0 / 4.0);
		// The curve is k(a·t² + b·t) with a = -0.75 and b = 1.5. At t = 1 that gives 0.75, so k =
		// 4/3 makes it end at 1. At t = 0.5 it gives 0.75.
		this._easy_k = 1.0 / (this._easy_a * Math.pow(1.0, 2) + this._easy_b * 1);
	}

	// region Animation Methods

	public void start()
	{
		// Init
		this._isDone = false;

		// Pull the duration
		this._currentDuration = this._delegate.animationDuration();

		// Init the timer
		this.stop();
		// stop() runs first so a restart never leaves an earlier timer firing.
		this._timer = nextTimer();

		// Calculate the start time
		this._startTime = this.getCurrentTime();
	}

	public void startWhereWeLeftOff()
	{
		// Init
		this._isDone = false;

		// Pull the duration
		this._currentDuration = this._delegate.animationDuration();

		// A percent of 0 or 1 restarts from the beginning. Otherwise the start is moved back by the
		// elapsed time whose eased percent is (1 - percent), so the reversed animation resumes
		// where the last one stopped: 1000 ms and 0.25 give 500 ms.
		double bumpTime = this._currentDuration * ((this._percent == 0 || this._percent == 1) ? 0 : ((-this._easy_b + Math.sqrt(this._easy_b * this._easy_b + 4 * this._easy_a * (1 - this._percent) / this._easy_k)) / (2 * this._easy_a)));

		// Init the timer
		this.stop();
		this._timer = nextTimer();

		// Calculate the start time
		this._startTime = this.getCurrentTime();
		this._startTime -= bumpTime;
	}

	public void stop()
	{
		// Stop the timer
		if(this._timer != null)
		{
			this._timer.cancel();
			this._timer = null;
		}
	}

	// endregion

	// region private Methods and Properties

	// region Internal helpers

	private Timer _timer;
	private double _startTime;

	private double _easy_a;
	private double _easy_b;
	private double _easy_k;
	private double _currentDuration;

	private double getValueForCurrentTime()
	{
		// Get the current time
		double now = this.getCurrentTime();
		// Any elapsed time at or past the duration clamps to exactly 1.0, which tick() relies on
		// to finish. A zero duration finishes on the first tick.
		double timeElapsed = (now - this._startTime);

		// Return
		return (timeElapsed >= this._currentDuration) ? 1.0 : 1.0 * this._easy_k * (this._easy_a * Math.pow(timeElapsed / this._currentDuration, 2) + this._easy_b * (timeElapsed / this._currentDuration));
	}

	@Override
	protected void tick()
	{
		// Check for stop
		if (this._isDone)
		{
			// Runs posted to the main looper before stop() still arrive, and this flag ignores
			// them.
			return;
		}

		// Update the value
		double prev = this._percent;

		this._percent = this.getValueForCurrentTime();

		// The delegate is only told when the value changes, so repeated identical readings cause
		// no render.
		if(prev != this._percent)
		{
			// Call the tick method
			this._delegate.animationTick(this._percent);
		}

		// Check for completion
		if (this._percent == 1)
		{
			// Mark it as done so we don't start firing again
			this._isDone = true;

			// Stop the animation
			this.stop();

			// Call the complete method
			this._delegate.animationFinished();
		}
	}

	// endregion

	// region Audit Methods

	public double getPercent()
	{
		return this._percent;
	}

	/**
	 * True from start until stop or completion.
	 */
	public boolean getIsCurrentlyAnimating()
	{
		return _timer != null;
	}

	// endregion

	// endregion

}
