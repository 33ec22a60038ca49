/*
 * Callback base whose invoke receives a delta and a processed count; it does nothing unless
 * overridden.
 */
package com.lorvotor.controls;

public abstract class ProgressFileBlock {

	public void invoke(long delta, long processed) {
	}
}
