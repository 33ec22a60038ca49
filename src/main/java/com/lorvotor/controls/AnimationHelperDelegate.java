package com.lorvotor.controls;

/**
 * All calls arrive on the main thread. The duration is in milliseconds. The percent is eased and
 * ends at exactly 1, and animationFinished follows that last tick.
 */
public interface AnimationHelperDelegate
{
	// region Methods

	/// <summary>
	///     Called to discover how long this animation should take
	/// </summary>
	/// <remarks>
	///     After your animation and tick events are complete
	///     The animationFinished call will fire
	/// </remarks>
	double animationDuration();

	/// <summary>
	///     Called on each tick of the animation
	/// </summary>
	/// <param name="percent">
	///     0: the animation has completed 0%
	///     1: the animation has completed 100%
	/// </param>
	/// <remarks>
	///     Once the tick reaches a value of 1 the animationFinished event will fire
	/// </remarks>
	void animationTick(double percent);

	/// <summary>
	///     Called when the animation is done
	/// </summary>
	void animationFinished();

	// endregion
}
