package com.lorvotor.controls;

public class FlowLayoutDefinition
{
	public java.util.ArrayList items;

	public int[] itemWidths;

	public int[] itemHeights;

	public int numberOfItems;

	public int numberOfVerticalBlocks;
	public int numberOfHorizontalBlocks;

	public int totalPossibleHeight;

	public int totalPossibleWidth;

	/**
	 * Holds item index plus one per block, with 0 for an empty block.
	 */
	public int[] usedSpace;
	public int contentWidth;
	public int contentHeight;
	public FlowLayoutDataSource dataSource;
	public FlowLayoutDirection direction;
	public boolean isMaximized;

	public double uiContainerWidth;
	public double uiContainerHeight;

	public FlowLayoutDefinition(FlowLayoutDataSource ds, FlowLayoutDirection dir)
	{
		dataSource = ds;

		direction = dir;

	}

	public void update(boolean setDirty)
	{
		FlowLayoutManager.update(this, this.direction, setDirty);
	}

	public double resolveUISingleBlockWidth()
	{
		return uiContainerWidth / numberOfHorizontalBlocks;
	}

	public double resolveUISingleBlockHeight()
	{
		return uiContainerHeight / numberOfVerticalBlocks;
	}

	/**
	 * Reads usedSpace as its layout wrote it: column-major for a landscape or maximized layout,
	 * row-major for portrait; returns -1 for an empty block or a coordinate outside the map.
	 */
	public int resolveItemAtBlock(int col, int row)
	{
		int coordinate = (direction != FlowLayoutDirection.LANDSCAPE && !isMaximized) ? (numberOfHorizontalBlocks * row) + col : (numberOfVerticalBlocks * col) + row;
		if (coordinate >= 0 && coordinate < usedSpace.length)
		{
			return usedSpace[coordinate] - 1;
		}
		return -1;
	}
}
