package com.lorvotor.controls;

/** The edit delegate accepts commands to manipulate the layout of the FlowLayoutView. */
public interface FlowLayoutViewEditDelegate
{
	//#region Methods

	/** Notification that it's necessary to determine if it's safe to resize the item at the given index. */
	boolean isFlowLayoutItemResizable(FlowLayoutView flowLayout, int index);

	/** Notification that it's necessary to determine if it's safe to drag the item at the given index. */
	boolean isFlowLayoutItemMovable(FlowLayoutView flowLayout, int index);

	/** A request for the new height of the Cell held at the corresponding index, called with the proposed new height in blocks. */
	int newHeightForFlowLayoutItem(FlowLayoutView flowLayout, int proposedNewHeightInBlocks, int index);

	/** A request for the new width of the Cell held at the corresponding index, called with the proposed new width in blocks. */
	int newWidthForFlowLayoutItem(FlowLayoutView flowLayout, int proposedNewWidthInBlocks, int index);

	/** A request to move a cell from one index to another. The implementation is expected to return the new index. */
	int moveFlowLayoutItemTo(FlowLayoutView flowLayout, int oldIndex, int newIndex);

	//#endregion //Methods
}
