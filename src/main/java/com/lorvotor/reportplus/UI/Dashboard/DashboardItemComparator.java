package com.lorvotor.reportplus.UI.Dashboard;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardItem;

import java.util.Comparator;

/**
 * Orders dashboard items by their position in the grid: first by row index,
 * then by column index, using the number of columns to build a linear index.
 */
public class DashboardItemComparator implements Comparator<DashboardItem>
{
	int _columns;

	public DashboardItemComparator(int numberOfColumns)
	{
		_columns = numberOfColumns;
	}

	@Override
	public int compare(DashboardItem lhs, DashboardItem rhs)
	{
		// Row-major index. With 3 columns, row 1, column 2 gives 5. Columns at or beyond _columns
		// overlap the next row.
		int lIndex = lhs.column + _columns*lhs.row;
		int rIndex = rhs.column + _columns*rhs.row;

		// Explicit comparison rather than subtraction, so large indices cannot overflow.
		return lIndex < rIndex ? -1 : (lIndex > rIndex)? 1: 0;
	}
}
