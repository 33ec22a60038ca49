package com.lorvotor.controls;

/**
 * Receives an animation's progress, from 0 to 1.
 */
public abstract class AnimationTickBlock
{
	public AnimationTickBlock()
	{
	}

	public abstract void invoke(double percentComplete);
}
