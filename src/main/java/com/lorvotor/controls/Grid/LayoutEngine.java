/*
 * Lays out a grid of sections, rows and columns and recycles cell views by identifier.
 * invalidateBounds rebuilds section and column geometry from the grid's settings and data source,
 * sends all visible cells back to the reuse pool and sets the content size. render then reads that
 * geometry and the scroll position to find the visible sections, rows and columns, and calls
 * loadCell for each visible header, cell and separator. Visible cells are tracked in _visibleCells
 * and _visibleCellsByPath, and cells that a render pass does not reuse go back to _availableCells
 * through enqueueReusableCell. render runs invalidateBounds itself when it finds no sections or no
 * columns.
 */
package com.lorvotor.controls.Grid;

import android.view.View;

import com.lorvotor.controls.IGViewGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class LayoutEngine {

	/*package*/ Hashtable<String,ArrayList<IGGridViewCellBase>> _availableCells = 
		new Hashtable<String,ArrayList<IGGridViewCellBase>>();
	/*package*/ ArrayList<SectionInfo> _sections = new ArrayList<SectionInfo>();
	/*package*/ ArrayList<ColumnInfo> _columns = new ArrayList<ColumnInfo>();
	/*package*/ ArrayList<ColumnInfo> _fixedLeftColumns = new ArrayList<ColumnInfo>();
	/*package*/ int _fixedColumnTotalWidth;
	/*package*/ ArrayList<IGCellPath> _visibleCells = new ArrayList<IGCellPath>();
	/*package*/ Hashtable<IGCellPath, IGGridViewCellBase> _visibleCellsByPath = 
		new Hashtable<IGCellPath, IGGridViewCellBase>();
	
	/*package*/ int _previousStartAbsoluteRow, _previousEndAbsoluteRow;
	
	/**
	 * Returns null when the identifier has no list or its list is empty. Otherwise it removes the
	 * oldest pooled cell and makes it visible again.
	 */
	public IGGridViewCellBase dequeueReusableCellWithIdentifier(String sIdentifier)
	{
		ArrayList<IGGridViewCellBase> availList = _availableCells.get(sIdentifier);
		if (null != availList)
		{
			int nCount = availList.size();
			if (nCount > 0)
			{
				IGGridViewCellBase Cell = availList.get(0);
				availList.remove(0);
				Cell.setVisibility(View.VISIBLE);
				return Cell;
			}
		}
		
		return null;
	}
	
	/**
	 * Pooled cells stay children of their container and keep their path; they are only hidden.
	 * loadCell relies on this, because it adds a cell to a container only when its path is null.
	 */
	public void enqueueReusableCell(IGGridViewCellBase Cell)
	{
		String sIdentifier = Cell.getIdentifier();
		ArrayList<IGGridViewCellBase> availList = _availableCells.get(sIdentifier);
		
		if (null == availList)
		{
			availList = new ArrayList<IGGridViewCellBase>();
			_availableCells.put(sIdentifier, availList);
		}
		
		Cell.onDetached();
		Cell.gridView = null;
		Cell.setVisibility(View.INVISIBLE);
		availList.add(Cell);
	}
	
	/**
	 * Rebuilds all geometry from scratch. The previous visible cells are recycled first, because
	 * the sections and columns they were placed against are about to be replaced.
	 */
	public void invalidateBounds(IGGridView pGrid)
	{
		// Recache section height and width ranges
		int nContentWidth = 0;
		int nContentHeight = 0;

		// Return previous visible cells into availability queue
		for (Iterator<IGCellPath> iter = _visibleCells.iterator(); iter.hasNext();) 
		{
			IGCellPath Path = iter.next();
			IGGridViewCellBase cell = _visibleCellsByPath.get(Path);
			enqueueReusableCell(cell);
		}
		_visibleCells.clear();
		_visibleCellsByPath.clear();

		_sections.clear();
		_columns.clear();
		_fixedLeftColumns.clear();
		
		_fixedColumnTotalWidth = 0;
		int numberOfRows = 0;
		IGGridViewDatasourceHelper _dsh = pGrid.getDataSource();
		
		if (_dsh != null)
		{
			int nNumberOfSections = _dsh.getNumberOfSectionsInGrid();
			
			int rowHeight = pGrid.rowHeight;
			int rowSpacing = pGrid.rowSpacing;
			int rowSeparatorHeight = pGrid.rowSeparatorHeight;
			int headerHeight = pGrid.headerHeight;
			int sectionHeaderHeight = pGrid.sectionHeaderHeight;
			
			IGGridViewRowHeightListener rowHeightListener = _dsh.rowHeightListener;

			// Sections are stacked from just below the grid header. Each section's offset is the
			// sum of the heights of the sections before it.
			int nY = headerHeight + pGrid.contentOffsetTop;
			boolean sectionHeaderVisible;

			// Section headers appear when the data source forces them or when there is more than
			// one section. displayHeaderForSection can still hide them one section at a time.
			if (_dsh.shouldAlwaysDisplaySectionHeaders() || nNumberOfSections > 1)
				sectionHeaderVisible = true;
			else 
				sectionHeaderVisible = false;

			int startAbsoluteIndex = 0;
			
			for (int i = 0; i < nNumberOfSections; i++)
			{
				SectionInfo si = new SectionInfo();
				si.index = i;
				si.headerHeight = sectionHeaderVisible ? sectionHeaderHeight : 0;
				
				// if the user doesn't want this section visible..
				if (!_dsh.displayHeaderForSection(pGrid, i))
					si.headerHeight = 0;
				
				si.offset = nY;
				si.rowSeparatorHeight = rowSeparatorHeight;
				si.absoluteStartRowIndex = startAbsoluteIndex;
				si.rowSpacing = rowSpacing;
				
				_sections.add(si);
				
				int totalRowHeight = 0;
				
				// A collapsed section keeps its entry but has its header, spacing, separator and
				// row count set to zero. Its height is therefore 0, and it shares its offset with
				// the section that follows.
				if (!_dsh.isSectionCollapsed(i)) 
				{
					si.numberOfRows = _dsh.getNumberOfRowsInSection(i);

					// With a height listener each row height is stored in rowHeights. Without one,
					// rowHeights stays unset and SectionInfo falls back to the single rowHeight
					// for every row.
					if (null != rowHeightListener)
					{
						ArrayList<Integer> rowHeights = new ArrayList<Integer>();
						for (int j = 0; j < si.numberOfRows; j++) 
						{
							int nRowHeight = rowHeightListener.getHeightForRow(pGrid, j, i);
							rowHeights.add(nRowHeight);
							totalRowHeight += nRowHeight;
						}

						si.rowHeights = rowHeights;
					} 
					else 
					{
						si.rowHeight = rowHeight;
						totalRowHeight = si.numberOfRows * rowHeight;
					}

				}
				else 
				{
					si.rowSeparatorHeight = 0;
					si.rowSpacing = 0;
					si.headerHeight = 0;
					si.numberOfRows = 0;
				}

				numberOfRows += si.numberOfRows;
				// Every row, plus one extra gap, gets spacing; every row gets a separator.
				// Example: 3 rows of 40, spacing 2, separator 1, header 20 gives 4*2 + 120 + 3 +
				// 20 = 151.
				si.totalHeight = (si.numberOfRows + 1) * si.rowSpacing +
				totalRowHeight + (si.numberOfRows * si.rowSeparatorHeight) 
				+ si.headerHeight;

				nY += si.totalHeight;
				startAbsoluteIndex += si.numberOfRows;

			}

			nContentHeight = nY + pGrid.contentOffsetBottom;

			// Columns ---

			int columnSpacing = pGrid.columnSpacing;
			int columnTotalWidth = 0;
			int numColumns = _dsh.getNumberOfColumnsInGrid();

			ArrayList<ColumnInfo> fillColumns = new ArrayList<ColumnInfo>();
			int columnIndex;

			for (columnIndex = 0; columnIndex < numColumns; columnIndex++) 
			{
				IGColumnWidth columnWidth = _dsh.getWidthForColumn(columnIndex);

				// Fixed-width columns add their value to columnTotalWidth here. Fill columns are
				// only collected, and their widths are set by star sizing below.
				columnTotalWidth += setupColumn(pGrid, columnIndex, 
						_columns, columnWidth, fillColumns, columnSpacing);
			}

			numColumns = _dsh.getNumberOfFixedLeftColumnsInGrid();

			for (columnIndex = 0; columnIndex < numColumns; columnIndex++) 
			{
				IGColumnWidth columnWidth = _dsh.getWidthForFixedLeftColumn(columnIndex);
				columnTotalWidth += setupColumn(pGrid, columnIndex, 
						_fixedLeftColumns, columnWidth, fillColumns, columnSpacing);
			}

			int fillColumnTotalWidth = 0;
			for (Iterator<ColumnInfo> iter = fillColumns.iterator(); iter.hasNext();) 
			{
				ColumnInfo columnInfo = iter.next();
				fillColumnTotalWidth += columnInfo.width.getValue();
			}

			// The space left for fill columns is the measured width minus the content offsets, the
			// fixed widths and one spacing per gap, counting both outer edges. Example: width
			// 1000, fixed widths 400, four columns, spacing 10 gives 1000 - 400 - 50 = 550.
			int remainingSpace = pGrid.getMeasuredWidth() - pGrid.contentOffsetLeft - pGrid.contentOffsetRight -
			columnTotalWidth - 
			((_columns.size() + _fixedLeftColumns.size() + 1) * columnSpacing);
			// Width of one fill unit, truncated. Continuing the example, fill values 1 and 2 give
			// 550 / 3 = 183, so the value-2 column gets max(366, its minimum). The result is only
			// read for fill columns.
			int columnWidthPerStar = (int) (remainingSpace /
					(float) fillColumnTotalWidth);

			// Fixed left columns come first. _fixedColumnTotalWidth ends up as the x just past
			// them, and render uses it as the left edge of the scrollable region.
			int nX = pGrid.contentOffsetLeft + columnSpacing;

			for (Iterator<ColumnInfo> iter = _fixedLeftColumns.iterator(); iter.hasNext();) 
			{
				ColumnInfo columnInfo = iter.next();
				columnInfo.offset = nX;

				if (columnInfo.width.getFillEmptySpace())
				{
					columnInfo.actualWidth = Math.max(columnInfo.width.getValue() * columnWidthPerStar, columnInfo.width.getMinimumWidth());
				}

				nX += columnInfo.actualWidth + columnSpacing;	
			}

			_fixedColumnTotalWidth = nX;

			for (Iterator<ColumnInfo> iter = _columns.iterator(); iter.hasNext();) 
			{
				ColumnInfo columnInfo = iter.next();
				columnInfo.offset = nX;
				if (columnInfo.width.getFillEmptySpace()) 
				{
					columnInfo.actualWidth = 	Math.max(columnInfo.width.getValue() * columnWidthPerStar, columnInfo.width.getMinimumWidth());				
				} 
				nX += columnInfo.actualWidth + columnSpacing;	
			}

			nContentWidth = nX + pGrid.contentOffsetRight;
		}

		// A grid with no rows clears sections and columns, so every render call recomputes bounds
		// and then returns. The content size is still applied.
		if (numberOfRows == 0)
		{
			_sections.clear();
			_columns.clear();
		}
		
		pGrid.setContentSize(nContentWidth, nContentHeight);
		
		// make sure the current scroll offset is still valid (deal with widening columns, etc.)
		int scrollMax = Math.max(0, nContentWidth - pGrid.getViewport().width());
		if (pGrid.getScrollX() > scrollMax)
			pGrid.setScrollX(scrollMax);
	}

	/**
	 * Falls back to the grid's default column width when the data source returns no width for this
	 * column. Only non-fill columns get actualWidth here.
	 */
	private int setupColumn(IGGridView pGrid, int columnIndex, ArrayList<ColumnInfo> columns, 
			IGColumnWidth columnWidthOverride, ArrayList<ColumnInfo> fillColumns, int nColumnSpacing) 
	{

		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.index = columnIndex;
		columnInfo.width = columnWidthOverride == null ? pGrid.columnWidth : columnWidthOverride;
		columnInfo.spacing = nColumnSpacing;

		if (!columnInfo.width.getFillEmptySpace()) 
		{
			columnInfo.actualWidth = columnInfo.width.getValue();
		} 
		else 
		{
			fillColumns.add(columnInfo);
		}

		columns.add(columnInfo);

		return columnInfo.actualWidth;
	}

	/**
	 * Places one cell at the given rectangle. A cell already visible at an equal path is kept and
	 * removed from unusedCells so that render will not recycle it. Otherwise the data source
	 * supplies the cell and the container matching its type.
	 */
	private void loadCell(IGGridView pGrid, ArrayList<IGCellPath> unusedCells, IGCellPath cellPath,
			CellType cellType, int nX, int nY, int nWidth, int nHeight) 
	{
		IGViewGroup cellContainer = null;
		IGGridViewCellBase cell = _visibleCellsByPath.get(cellPath);
		IGGridViewDatasourceHelper _dsh = pGrid._dsh;

		if (cell == null) 
		{
			switch (cellType)
			{
			case Cell:
				cellContainer = pGrid._cellPanel;
				cell = _dsh.getCell(pGrid, cellPath);
				break;
			case FixedLeftCell:
				cellContainer = pGrid._fixedCellPanel;
				cell = _dsh.getFixedLeftCell(pGrid, cellPath);
				break;
			case HeaderCell:
				cellContainer = pGrid._headerPanel;
				cell = _dsh.getHeaderCell(pGrid, cellPath.columnIndex, cellPath.fixedColumnDirection);
				break;
			case FixedLeftHeaderCell:
				cellContainer = pGrid._fixedHeaderPanel;
				cell = _dsh.getFixedLeftHeaderCell(pGrid, cellPath.columnIndex, cellPath.fixedColumnDirection);
				break;
			case RowSeparatorCell:
				cellContainer = pGrid._cellPanel;
				cell = _dsh.getRowSeparatorCell(pGrid, cellPath.rowIndex, cellPath.sectionIndex);
				break;
			case SectionHeaderCell:
				cellContainer = pGrid._sectionPanel;
				cell = _dsh.getSectionHeaderCell(pGrid, cellPath.sectionIndex);
				break;
			}

			if (null == cell)
				return;

			// cellPath is render's shared temporary object, which it keeps changing, so a new cell
			// stores a copy. A recycled cell already has its own path object and updates it in
			// place.
			if (cell.path == null) 
			{
				cell.path = cellPath.copy();
				cellContainer.addView(cell);
			}
			else
			{
				cell.path.update(cellPath);									
			}
			cell.onAttached();
			// The key is the cell's own path, never the temporary one, so later changes to the
			// temporary path cannot affect stored entries.
			_visibleCellsByPath.put(cell.path, cell);
		} 
		else
		{
			// A cell that is still visible is already inside its container, so the container is
			// read from the cell's parent.
			cellContainer = (IGViewGroup)cell.getParent();
			unusedCells.remove(cell.path);
		}

		cell.gridView = pGrid;
		cell.forceLayout();
		
		cellContainer.measureView(cell, nX, nY, nWidth, nHeight);
		_visibleCells.add(cell.path);
	}
	
	
	/**
	 * Needs geometry from invalidateBounds. If none exists after recomputing, there is nothing to
	 * draw.
	 */
	public void render(IGGridView pGrid)
	{
		if (_sections.size() == 0 || _columns.size() == 0) 
		{
			invalidateBounds(pGrid);

			if (_sections.size() == 0 || _columns.size() == 0) 
			{
				return;
			}
		}
		
		IGGridViewDatasourceHelper _dsh = pGrid.getDataSource();
		
		if (_dsh != null)
		{
			int contentOffsetY = pGrid.getScrollY();
			int nHeight = pGrid.getMeasuredHeight();

			// The grid header is drawn at the scroll position, so it stays pinned to the top of
			// the view. Rows count as visible only below it.
			int headerY = contentOffsetY + pGrid.contentOffsetTop;
			int firstVisibleY = headerY + pGrid.headerHeight;
			int lastVisibleY = contentOffsetY + nHeight;

			int startSectionIndex = -1;
			int endSectionIndex = -1;

			int startRowIndex = 0;
			int endRowIndex = 0;

			// The start section is the one containing firstVisibleY, and the loop stops at the
			// section containing lastVisibleY. A row index of -1 means the point lies on a section
			// header, so the first row is used instead.
			for (Iterator<SectionInfo> iter = _sections.iterator(); iter.hasNext();) 
			{
				SectionInfo section = iter.next();

				int sectionTop = section.getSectionTop();
				int sectionBottom = section.getSectionBottom();

				if (firstVisibleY >= sectionTop && firstVisibleY <= sectionBottom) 
				{
					startSectionIndex = section.index;

					startRowIndex = section.getRowIndexForLocation(firstVisibleY);

					if (startRowIndex == -1) 
					{
						startRowIndex = 0;
					}				
				}

				if (sectionTop <= lastVisibleY && sectionBottom >= lastVisibleY) 
				{
					endSectionIndex = section.index;

					endRowIndex = section.getRowIndexForLocation(lastVisibleY);

					if (endRowIndex == -1) 
					{
						endRowIndex = 0;
					}				
					break;
				}		
			}

			// When no section contains an edge, for example when the content is shorter than the
			// view, the range falls back to the first row or to the last row of the last section.
			if (startSectionIndex == -1) 
			{
				startSectionIndex = 0;
				startRowIndex = 0;
			}

			if (endSectionIndex == -1) 
			{
				endSectionIndex = _sections.size() - 1;
				endRowIndex = _sections.get(endSectionIndex).numberOfRows - 1;
			}

			int contentOffsetX = pGrid.getScrollX();
			int nWidth = pGrid.getMeasuredWidth();

			// The scrollable columns are visible only to the right of the fixed left columns.
			int firstVisibleX = contentOffsetX + _fixedColumnTotalWidth;
			int lastVisibleX = contentOffsetX + nWidth;

			int startColumnIndex = -1;
			int endColumnIndex = -1;

			for (Iterator<ColumnInfo> iter = _columns.iterator(); iter.hasNext();) 
			{
				ColumnInfo column = iter.next();			

				int columnLeft = column.offset;
				int columnRight = columnLeft + column.actualWidth + column.spacing;

				if (firstVisibleX >= columnLeft && firstVisibleX <= columnRight) 
				{
					startColumnIndex = column.index;
				}

				if (columnLeft <= lastVisibleX && columnRight >= lastVisibleX) 
				{
					endColumnIndex = column.index;
					break;
				}			
			}

			if (startColumnIndex == -1) 
			{
				startColumnIndex = 0;
			}

			if (endColumnIndex == -1) 
			{
				endColumnIndex = _columns.size() - 1;
			}

			// Every previously visible path starts as unused. loadCell removes each one it reuses,
			// and whatever remains is recycled at the end.
			ArrayList<IGCellPath> unusedCells = new ArrayList<IGCellPath>(_visibleCells);
			_visibleCells.clear();

			IGCellPath tempCellPath = new IGCellPath(-1, -1, -1, IGGridViewFixedColumnDirection.None);

			ColumnInfo columnInfo;

			if (pGrid.headerHeight > 0) 
			{
				tempCellPath.fixedColumnDirection = IGGridViewFixedColumnDirection.Left;
				tempCellPath.rowIndex = IGGridView.IGGRIDVIEWCELL_HEADER_ROW_INDEX;
				// Header row paths use the header row index together with this section index.
				tempCellPath.sectionIndex = -200;

				for (int i = 0; i < _fixedLeftColumns.size(); i++) 
				{
					tempCellPath.columnIndex = i;
					columnInfo = _fixedLeftColumns.get(i);

					// Fixed left header cells add the horizontal scroll to their x, so they stay
					// in place on screen while the other columns scroll.
					loadCell(pGrid, unusedCells, tempCellPath, CellType.FixedLeftHeaderCell, columnInfo.offset + contentOffsetX,
							headerY, columnInfo.actualWidth, pGrid.headerHeight);
				}

				tempCellPath.fixedColumnDirection = IGGridViewFixedColumnDirection.None;

				for (int i = startColumnIndex; i <= endColumnIndex; i++) 
				{
					tempCellPath.columnIndex = i;
					columnInfo = _columns.get(i);

					loadCell(pGrid, unusedCells, tempCellPath, CellType.HeaderCell, columnInfo.offset,
							headerY, columnInfo.actualWidth, pGrid.headerHeight);				
				}
			}

			for (int s = startSectionIndex; s <= endSectionIndex; s++) 
			{
				SectionInfo section = _sections.get(s);
				int rStartRowIndex = 0;

				if (s == startSectionIndex) 
					rStartRowIndex = startRowIndex;

				int rEndRowIndex = section.numberOfRows - 1;

				if (s == endSectionIndex)
					rEndRowIndex = endRowIndex;

				tempCellPath.sectionIndex = s;

				if (section.headerHeight > 0) 
				{
					tempCellPath.rowIndex = IGGridView.IGGRIDVIEWCELL_SECTION_HEADER_ROW_INDEX;
					tempCellPath.columnIndex = 0;

					int sectionHeaderY;
					// The start section's header sticks to the top of the visible rows, but it is
					// never placed lower than its section's bottom minus its own height. Example:
					// bottom 500, header 20, firstVisibleY 490 gives 480, so the next section
					// pushes it up.
					if (section.index == startSectionIndex) 
					{
						int sectionHeaderMaxY = section.getSectionBottom() - section.headerHeight;
						sectionHeaderY = Math.min(firstVisibleY, sectionHeaderMaxY);
					} 
					else
					{
						sectionHeaderY = section.offset;
					}

					loadCell(pGrid, unusedCells, tempCellPath, CellType.SectionHeaderCell, contentOffsetX, sectionHeaderY, nWidth, section.headerHeight);				
				}

				for (int r = rStartRowIndex; r <= rEndRowIndex; r++) 
				{
					int rowTop = section.getRowTop(r);
					int cellHeight = section.getRowHeight(r);

					int fullRowHeight = cellHeight;

					tempCellPath.rowIndex = r;
					tempCellPath.fixedColumnDirection = IGGridViewFixedColumnDirection.Left;

					for (int i = 0; i < _fixedLeftColumns.size(); i++)
					{
						tempCellPath.columnIndex = i;
						columnInfo = _fixedLeftColumns.get(i);

						// Fixed left cells are shifted by the horizontal scroll, the same way as
						// their header cells.
						loadCell(pGrid, unusedCells, tempCellPath, CellType.FixedLeftCell, contentOffsetX + columnInfo.offset, rowTop, columnInfo.actualWidth, fullRowHeight);
					}

					tempCellPath.fixedColumnDirection = IGGridViewFixedColumnDirection.None;		

					for (int i = startColumnIndex; i <= endColumnIndex; i++) 
					{
						tempCellPath.columnIndex = i;
						columnInfo = _columns.get(i);

						loadCell(pGrid, unusedCells, tempCellPath, CellType.Cell, columnInfo.offset, rowTop, columnInfo.actualWidth, fullRowHeight);
					}

					if (section.rowSeparatorHeight > 0)
					{
						tempCellPath.columnIndex = IGGridView.IGGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX;

						// The separator spans the full view width at the scroll position and sits
						// directly below the row's cell height.
						loadCell(pGrid, unusedCells, tempCellPath,CellType.RowSeparatorCell, contentOffsetX, rowTop + cellHeight, nWidth, section.rowSeparatorHeight);					
					}
				}		
			}
			
			// Cells left unclaimed in this pass are dropped from the visible map and returned to
			// the pool.
			for (Iterator<IGCellPath> iter = unusedCells.iterator(); iter.hasNext();) 
			{
				IGCellPath cellPath = iter.next();
				IGGridViewCellBase cell = _visibleCellsByPath.get(cellPath);
				_visibleCellsByPath.remove(cellPath);
				enqueueReusableCell(cell);
			}
		}
	}
}
