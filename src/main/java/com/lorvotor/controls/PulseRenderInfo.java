/*
 * Carries a snapshot of PulseView's direction, color index and progress into its draw call.
 */
package com.lorvotor.controls;

public class PulseRenderInfo
{
	public boolean growing;
	public int index;
	public float percent;
}
