/*
 * Callbacks the capture view uses to update the visible resizer's state and bounds, mark editing
 * or dragging, and refresh the layout.
 */
package com.lorvotor.controls;

public interface FlowLayoutViewCaptureViewDelegate 
{
    void refreshFlowLayout(boolean isDirty);

    void startEditingItem(int startingItem);

    void updateReizerStates(boolean canMove, boolean canResize, boolean resizerPresent, int index);

    void updateResizerBounds(int x, int y, int w, int h, boolean animate);
    
    void endDraggingFlowLayoutEditItem(int index);
    void startDraggingFlowLayoutEditItem();
}
