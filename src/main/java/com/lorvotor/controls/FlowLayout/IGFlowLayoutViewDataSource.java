/*
 * Callbacks that an IGFlowLayoutView uses to get its item count, the cell for an index, each
 * item's size, and the blocks per viewport as a CGSize.
 */
package com.lorvotor.controls.FlowLayout;

import com.lorvotor.controls.CGSize;

public interface IGFlowLayoutViewDataSource
{
    int numberOfItemsInFlowLayoutView(IGFlowLayoutView flowLayoutView);

    IGFlowLayoutViewCell cellAtIndex(IGFlowLayoutView flowLayoutView, int index);

    CGSize sizeForItem(IGFlowLayoutView flowLayoutView, int index);

    CGSize numberOfBlocksInViewport(IGFlowLayoutView flowLayoutView);
}
