/*
 * Declares one callback taking a layout view, x and y coordinates, and an index.
 */
package com.lorvotor.controls;

public interface FlowLayoutItemViewDelegate
{
	void itemClickedAtPoint(FlowLayoutView layoutview, int x, int y, int index);
}
