/*
 * Animation driver with a start call, a per-step tick taking elapsed seconds as a float, and a
 * completion call.
 */
package com.lorvotor.controls;

public interface IGAnimating
{
	void animate();

	void animationDone();

	boolean tick(float seconds);
}
