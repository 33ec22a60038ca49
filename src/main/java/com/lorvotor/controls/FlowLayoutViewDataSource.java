package com.lorvotor.controls;

/** The data source for a FlowLayoutView. */
public interface FlowLayoutViewDataSource extends FlowLayoutDataSource
{
	//#region Methods

	/** Create the cell managed by the index for the given FlowLayoutView. */
	FlowLayoutItemView getCell(FlowLayoutView flowLayout, int index);

	//#endregion //Methods
}
