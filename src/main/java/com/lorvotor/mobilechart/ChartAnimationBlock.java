/*
 * invoke is empty, so a block does nothing unless a subclass overrides it.
 */
package com.lorvotor.mobilechart;

public class ChartAnimationBlock {
	public void invoke() { }
}
