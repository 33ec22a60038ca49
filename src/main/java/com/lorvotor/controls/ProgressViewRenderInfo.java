/*
 * Snapshot of the values that ProgressView.draw reads for one frame.
 */
package com.lorvotor.controls;

public class ProgressViewRenderInfo {

public int colorIndex;
	
	public double colorPercent;
	
	public double progress;
	
}
