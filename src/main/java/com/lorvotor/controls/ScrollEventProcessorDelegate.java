/*
 * Supplies the viewport size and receives a callback whenever the scroll offset changes.
 */
package com.lorvotor.controls;

public interface ScrollEventProcessorDelegate
{

	void scrollPositionUpdated();

	double getViewportHeight();

	double getViewportWidth();
}
