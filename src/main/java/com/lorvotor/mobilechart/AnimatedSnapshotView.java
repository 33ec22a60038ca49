package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPSize;

/**
 * Defers an animation until the view has a non-zero size, then runs it between a before and an
 * after snapshot.
 */
public abstract class AnimatedSnapshotView extends SnapshotView {

	/**
	 * The pending animation, or null. Only the latest is kept, so a second call before layout
	 * replaces the first.
	 */
	ChartAnimationBlock _animation;

	/**
	 * Already in seconds. For example, 500 passed to animate becomes 0.5, while 100 stays 100
	 * seconds.
	 */
	float _duration;

	/*
	 * Animates the view from its current state to the state set by the
	 * animation block passed as a parameter, taking the duration passed
	 * 
	 * param animation Code that changes the state of the view
	 * 
	 * param duration Duration of the animation in seconds
	 */
	public void animate(ChartAnimationBlock animation, float duration) {
		// if the duaration is passed as large value then we are assuming that
		// it's passed as milliseconds.
		if (duration > 100)
			duration /= 1000;

		// if the view's size has been set then we can run the animation
		// immediately, otherwise schedule it till the view's size has been laid
		// out.
		CPSize s = getSize();
		// A zero width or height means layout has not happened yet.
		if (s.width != 0 && s.height != 0) {
			runAnimation(animation, duration);
		} else {
			_animation = animation;
			_duration = duration;
		}
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();

		// if there is a pending animation, run it now.
		if (_animation != null && getSize().width != 0
				&& getSize().height != 0) {
			// Cleared after running so a later resize does not replay it.
			runAnimation(_animation, _duration);
			_animation = null;
		}
	}

	protected void runAnimation(ChartAnimationBlock animation, float duration) {
		// Step 1. create and update an animation source / destination pair.
		
		// update the current snapshot to have the correct size and scale.
		_lastSnapshot.size = getSize();
		// Size and scale are set before copying so the source carries the current geometry.
		_lastSnapshot.scale = resolveScale();

		// create brand new snapshots we can modify.
		SnapshotBase animationSource = createNewSnapshot(false);
		// The source must be filled before the block runs and the destination after it. Otherwise
		// both would hold the same state.
		SnapshotBase animationDestination = createNewSnapshot(false);

		// create and write the source snapshot first
		_lastSnapshot.copyTo(animationSource);

		// Step 2. Perform the state change callback in the animation block
		animation.invoke();

		// invalidate the existing snapshot to trigger it to be created again.
		// then write to the destination snapshot that's needed for animation
		_lastSnapshot.invalidate();
		_lastSnapshot.copyTo(animationDestination);

		// Step 3. Actually run the animation
		animateInternal(animationSource, animationDestination, duration);
	}

}
