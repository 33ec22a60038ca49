/*
 * Timing delegate that does nothing on each tick and, when the 2500-long animation finishes, runs
 * an optional callback.
 */
package com.lorvotor.controls;

public class CPPopupAnimatorDelegate implements AnimationHelperDelegate
{
	ExecutionBlock _finished;
	
	public CPPopupAnimatorDelegate(ExecutionBlock finished)
	{
		_finished = finished;
	}

	public double animationDuration()
	{
		return 2500;
	}
	public void animationTick(double percent)
	{
	}
	public void animationFinished()
	{
		if (_finished != null)
		{
			_finished.invoke();
		}
	}
}
