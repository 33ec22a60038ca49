/*
 * Callback interface for resize events, given a PanType, and drag events.
 */
package com.lorvotor.controls.FlowLayout;

public interface IGFlowLayoutResizerDelegate {
	void resizeOccurred(PanType gesture);
	void dragOccurred();
}
