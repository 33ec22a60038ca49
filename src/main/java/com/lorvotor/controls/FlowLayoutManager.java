package com.lorvotor.controls;

// MARK: Layout methods
public class FlowLayoutManager
{
	/**
	 * Since the block counts start at 0, this first update lays out unless the data source reports
	 * 0 blocks both ways.
	 */
	public static FlowLayoutDefinition buildFlowLayoutDefinition(FlowLayoutDataSource datasource, boolean maximized, FlowLayoutDirection direction)
	{
		FlowLayoutDefinition def = new FlowLayoutDefinition(datasource, direction);
		def.isMaximized = maximized;
		update(def, direction, false);

		return def;
	}

	public static void update(FlowLayoutDefinition def, FlowLayoutDirection direction, boolean setDirty)
	{
		// The direction argument only feeds the dirty check; the layout chosen below follows
		// def.direction.
		boolean isDirty = (def.direction != direction || setDirty) ? true : false;
		int prevItemCount = def.numberOfItems;
		def.numberOfItems = def.dataSource.numberOfItemsInFlowLayout();

		boolean newList = false;
		// Arrays and item infos are rebuilt only when the item count changes; otherwise previous
		// widths and heights stay in place for comparison and the infos are reused.
		if (prevItemCount != def.numberOfItems)
		{
			def.itemWidths = new int[def.numberOfItems];
			def.itemHeights = new int[def.numberOfItems];
			def.items = new java.util.ArrayList();
			newList = true;
			isDirty = true;
		}

		if (def.isMaximized)
		{
			// If this is a maximized layout and the previous layout wasn't, we may need to recalculate.
			if (!isDirty)
			{
				isDirty = (def.numberOfVerticalBlocks != 1 || def.numberOfHorizontalBlocks != 1) ? true : false;
			}
			// Cache number of blocks.
			def.numberOfHorizontalBlocks = 1;
			def.numberOfVerticalBlocks = 1;
			def.totalPossibleHeight = 1;
			// Maximized: every item is 1x1 in a single row, so the widest possible layout is one
			// column per item.
			def.totalPossibleWidth = def.numberOfItems;
			for (int i = 0; i < def.numberOfItems; i++)
			{
				// The items all have just 1 block.
				def.itemWidths[i] = 1;
				def.itemHeights[i] = 1;

				FlowlayoutItemInfo info;
				if (newList)
				{
					info = new FlowlayoutItemInfo();
				}
				else
				{
					info = (FlowlayoutItemInfo)def.items.get(i);
				}
				info.index = i;
				if (newList)
				{
					def.items.add(info);
				}
			}
		}
		else
		{
			int prevHBlocks = def.numberOfHorizontalBlocks;
			int prevVBlocks = def.numberOfVerticalBlocks;
			// Cache the number of blocks.
			def.numberOfHorizontalBlocks = def.dataSource.numberOfHorizontalBlocksInFlowLayoutViewport();
			def.numberOfVerticalBlocks = def.dataSource.numberOfVerticalBlocksInFlowLayoutViewport();

			if (!isDirty)
			{
				isDirty = (def.numberOfVerticalBlocks != prevVBlocks || def.numberOfHorizontalBlocks != prevHBlocks) ? true : false;
			}

			// These sums size the usedSpace map. Example: widths 2, 1, 3 give totalPossibleWidth
			// 6, so a landscape map with 2 vertical blocks has 12 cells.
			def.totalPossibleHeight = 0;
			def.totalPossibleWidth = 0;
			for (int i = 0; i < def.numberOfItems; i++)
			{
				int prevItemWidth = def.itemWidths[i];
				int prevItemHeight = def.itemHeights[i];
				// Cache the block sizes.
				def.itemWidths[i] = normalize(def.dataSource.horizontalBlocksForItemInFlowLayout(i), def.numberOfHorizontalBlocks);
				def.itemHeights[i] = normalize(def.dataSource.verticalBlocksForItemInFlowLayout(i), def.numberOfVerticalBlocks);

				if (!isDirty)
				{
					isDirty = (prevItemWidth != def.itemWidths[i] || prevItemHeight != def.itemHeights[i]) ? true : false;
				}

				def.totalPossibleHeight += def.itemHeights[i];
				def.totalPossibleWidth += def.itemWidths[i];

				FlowlayoutItemInfo info;
				if (newList)
				{
					info = new FlowlayoutItemInfo();
				}
				else
				{
					info = (FlowlayoutItemInfo)def.items.get(i);
				}
				info.index = i;
				if (newList)
				{
					def.items.add(info);
				}
			}
		}

		// Recalculate the layout with the current values
		if (isDirty)
		{
			// Maximized always uses the landscape layout regardless of direction.
			if (def.direction != FlowLayoutDirection.LANDSCAPE && !def.isMaximized)
			{
				calculatePortraitLayout(def);
			}
			else
			{
				calculateLandscapeLayout(def);
			}
		}
	}

	private static void calculateLandscapeLayout(FlowLayoutDefinition def)
	{
		int currentCol = 0;
		int currentRow = 0;
		int totalWidth = 0;
		int minRow = 0;
		int minCol = 0;

		// Column-major map: cell (col,row) is at numberOfVerticalBlocks * col + row. Entries hold
		// item index plus one, so 0 means free.
		int[] usedSpace = ArrayUtility.createZeroedIntArray(def.numberOfVerticalBlocks * def.totalPossibleWidth);
		int itemSizeCount = def.itemWidths.length;
		// With no items the map is empty and contentWidth and contentHeight keep their previous
		// values.
		if (itemSizeCount > 0)
		{
			FlowlayoutItemInfo info;
			int itemIndex = 0;

			for (int i = 0; i < itemSizeCount; i++)
			{
				int w = def.itemWidths[i];
				int h = def.itemHeights[i];

				// Search the usedSpace array for a free spot, going down each column, then across
				for (int col = minCol; col < def.totalPossibleWidth; col++)
				{
					boolean found = false;
					// The row loop has no bound: once the item can't fit from the current row,
					// control falls through to the reset below, moving to the next column.
					for (int row = minRow; true; row++)
					{
						// Don't go past the num blocks vertically 
						if (row < def.numberOfVerticalBlocks)
						{
							int index = (def.numberOfVerticalBlocks * col) + row;
							// A bit of optimization -- reject the attempt early if the block won't fit on the row
							if ((row + h) <= def.numberOfVerticalBlocks)
							{
								boolean isAvail = usedSpace[index] == 0;
								if (!isAvail)
								{ // Go to the next row
									continue;
								}
								// Double check that all the items in the column can fit
								int tempIndex = index;
								for (int r = row; (r < (row + h)); r++)
								{
									isAvail = usedSpace[tempIndex] == 0;
									if (!isAvail)
									{ // Move the row variable in the outer loop ahead
										// Setting row to the blocked cell makes the continue
										// resume just past it.
										row = r;
										break;
									}
									tempIndex++;
								}
								// If it's not available, we've already moved the outer loop down to the next available block.
								if (!isAvail)
								{ // Go to the next row in the outer loop
									continue;
								}
								// We know the item fits. Now move the min to here.
								minRow = row;
								// Cache the current position
								currentCol = col;
								currentRow = row;
								// End both loops
								found = true;
							}
						}
						// If we found it, exit
						if (found)
						{
							break;
						} // if we didnt find it, move the starting row,col ahead and break the inner loop
						minRow = 0; // reset minRow to 0
						minCol++;
						break;
					}
					if (found)
					{
						// Exit the outer loop
						break;
					}
				}
				info = (FlowlayoutItemInfo)def.items.get(itemIndex);
				// Update the item's information
				info.column = currentCol;
				info.row = currentRow;
				info.width = w;
				info.height = h;

				// Fill the appropriate positions in the map with that item's positions + 1
				for (int col = currentCol; (col < (currentCol + w)); col++)
				{
					for (int row = currentRow; (row < (currentRow + h)); row++)
					{
						int index = (def.numberOfVerticalBlocks * col) + row;
						usedSpace[index] = itemIndex + 1;
					}
				}
				int widthExtent = info.column + info.width;
				// Example: an item at column 2 with width 3 extends to column 5.
				totalWidth = Math.max(widthExtent, totalWidth);
				itemIndex++;
			}

			def.contentWidth = totalWidth;
			def.contentHeight = 1;
		}
		def.usedSpace = usedSpace;
	}

	private static void calculatePortraitLayout(FlowLayoutDefinition def)
	{
		int currentCol = 0;
		int currentRow = 0;
		int totalHeight = 0;
		int minRow = 0;
		int minCol = 0;

		// Row-major map, matching resolveItemAtBlock: cell (col,row) is at
		// numberOfHorizontalBlocks * row + col.
		int[] usedSpace = ArrayUtility.createZeroedIntArray(def.numberOfHorizontalBlocks * def.totalPossibleHeight);
		int itemSizeCount = def.itemWidths.length;
		if (itemSizeCount > 0)
		{
			FlowlayoutItemInfo info;
			int itemIndex = 0;

			for (int i = 0; i < itemSizeCount; i++)
			{
				int w = def.itemWidths[i];
				int h = def.itemHeights[i];

				// Search the usedSpace array for a free spot, going across each row, then down
				for (int row = minRow; (row < def.totalPossibleHeight); row++)
				{
					boolean found = false;
					for (int col = minCol; true; col++)
					{
						// Don't go past the num blocks horizontally
						if (col < def.numberOfHorizontalBlocks)
						{
							int index = (def.numberOfHorizontalBlocks * row) + col;
							// A bit of optimization -- reject the attempt early if the block won't fit on the col
							if ((col + w) <= def.numberOfHorizontalBlocks)
							{
								boolean isAvail = usedSpace[index] == 0;
								if (!isAvail)
								{ // Go to the next col
									continue;
								}
								// Double check that all the items in the row can fit
								int tempIndex = index;
								for (int c = col; (c < (col + w)); c++)
								{
									isAvail = usedSpace[tempIndex] == 0;
									if (!isAvail)
									{ // move the col variable in the outer loop ahead
										col = c;
										break;
									}
									tempIndex++;
								}
								// If it's not available, we've already moved the outer loop down to the next available block.
								if (!isAvail)
								{ // Go to the next col
									continue;
								}
								// We know the item fits. Now move the min to here.
								minCol = col;
								// Cache the current position
								currentCol = col;
								currentRow = row;
								// End both loops
								found = true;
							}
						}
						// If we found it, exit
						if (found)
						{
							break;
						}// if we didnt find it, move the starting row,col ahead and break the inner loop
						minCol = 0; // reset minCol to 0
						minRow++;
						break;
					}
					if (found)
					{
						// Exit the outer loop
						break;
					}
				}
				info = (FlowlayoutItemInfo)def.items.get(itemIndex);
				// Update the item's information
				info.column = currentCol;
				info.row = currentRow;
				info.width = w;
				info.height = h;

				// Fill the appropriate positions in the map with that item's positions + 1
				for (int row = currentRow; (row < (currentRow + h)); row++)
				{
					for (int col = currentCol; (col < (currentCol + w)); col++)
					{
						int index = (def.numberOfHorizontalBlocks * row) + col;
						usedSpace[index] = itemIndex + 1;
					}
				}
				int heightExtent = info.row + info.height;
				totalHeight = Math.max(heightExtent, totalHeight);
				itemIndex++;
			}

			def.contentHeight = totalHeight;
			def.contentWidth = 1;
		}
		def.usedSpace = usedSpace;
	}

	/**
	 * 0 becomes 1 and values above max become max; negatives pass through. Example: with max 3, 0
	 * gives 1 and 5 gives 3.
	 */
	private static int normalize(int blocks, int max)
	{
		if (blocks == 0)
		{
			blocks = 1;
		}
		else if (blocks > max)
		{
			blocks = max;
		}
		return blocks;
	}

}
