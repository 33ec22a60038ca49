/*
 * Supplies a flow layout with its item count, each item's size in blocks, and the viewport's size
 * in blocks.
 */
package com.lorvotor.controls;

public interface FlowLayoutDataSource
{
	// MARK: Item methods
	int numberOfItemsInFlowLayout();

	// MARK: Block methods
	int verticalBlocksForItemInFlowLayout(int index);

	int horizontalBlocksForItemInFlowLayout(int index);

	int numberOfVerticalBlocksInFlowLayoutViewport();

	int numberOfHorizontalBlocksInFlowLayoutViewport();
}
