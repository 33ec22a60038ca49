/*
 * Scrollable grid that hands layout and cell rendering to a layout engine and takes its data from
 * a data source helper. setup creates five cell panels whose creation order sets their child
 * order, then sets default metrics. Size changes, scroll changes and reloads each end with the
 * engine's render followed by forceMeasureAndLayout. Selection is stored as one row or cell path,
 * or as lists of them when allowsMultipleSelection is set. It is drawn only on cells the engine
 * lists in visibleCellsByPath; other cells pick it up when they attach.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPGridView extends CPScrollView 
{
	/**
	 * Negative marker indices. The section and row header markers share the value -100.
	 */
	public static int CPGRIDVIEWCELL_HEADER_SECTION_INDEX = -100;
	public static int CPGRIDVIEWCELL_HEADER_ROW_INDEX = -100;
	public static int CPGRIDVIEWCELL_SECTION_HEADER_ROW_INDEX = -(100 * 2);
	public static int CPGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX = -(100 * 3);
	public CPGridViewCellsPanel _cellPanel;
	public CPGridViewCellsPanel _fixedCellPanel;
	public CPGridViewCellsPanel _sectionPanel;
	public CPGridViewCellsPanel _headerPanel;
	public CPGridViewCellsPanel _fixedHeaderPanel;
	/**
	 * Every panel made by createCellPanel, in creation order.
	 */
	ArrayList _cellPanels;
	
	public boolean allowsMultipleSelection;
	/**
	 * The two lists are read only when allowsMultipleSelection is true. The two single paths below
	 * them are read only when it is false.
	 */
	ArrayList _selectedRowPaths;
	ArrayList _selectedCellPaths;
	CPRowPath _selectedRowPath;
	CPCellPath _selectedCellPath;
	
	/**
	 * Becomes true on the first assignment of a different helper, so only that first assignment
	 * can trigger the automatic reload.
	 */
	boolean _dataSourceSet;
	CPGridViewDatasourceHelper _dsh;
	public int rowHeight;
	public int rowSeparatorHeight;
	public int rowSpacing;
	public int columnSpacing;
	public int sectionHeaderHeight;
	public int headerHeight;
	CPGridViewLayoutEngine _engine;
	public CPColumnWidth columnWidth;
	public int rowSeparatorColor;	
	public int contentOffsetLeft;
	public int contentOffsetRight;
	public int contentOffsetTop;
	public int contentOffsetBottom;
	public CPGridViewSelectionType selectionType;
	
	/**
	 * Last size seen by sizeChanged. Both start at 0, so the first nonzero size counts as a
	 * change.
	 */
	int _prevWidth;
	int _prevHeight;
	
	public void setup()
	{
		super.setup();
		this.setBackgroundColor(ColorUtility.convertToNative(0));
		
		this.allowsMultipleSelection = false;
		this._selectedRowPaths = new ArrayList();
		this._selectedCellPaths = new ArrayList();
		
		// Must exist before createCellPanel runs, because that method appends to it.
		this._cellPanels = new ArrayList();
		// create all of the cell panels and add them in the correct z-order
		this._cellPanel = this.createCellPanel();
		this._fixedCellPanel = this.createCellPanel();
		this._sectionPanel = this.createCellPanel();
		this._headerPanel = this.createCellPanel();
		this._fixedHeaderPanel = this.createCellPanel();
		
		this.rowHeight = NativeUIUtility.utility().densify(40);
		this.rowSeparatorHeight = NativeUIUtility.utility().densify(1);
		this.rowSpacing = 0;
		this.columnSpacing = 0;
		this.sectionHeaderHeight = NativeUIUtility.utility().densify(40);
		this.headerHeight = NativeUIUtility.utility().densify(30);
		
		this.columnWidth = CPColumnWidth.createWithPercentWidth(1, 0);
		this.rowSeparatorColor = ColorUtility.convertToNative(ColorUtility.createColor(255, 0, 0, 0));
		
		this._engine = new CPGridViewLayoutEngine();
		
		this.selectionType = CPGridViewSelectionType.NONE;
		
		// Cells that the engine positions past the view's edges are clipped.
		this.setClipToBounds(true);
	}
	
	
	/**
	 * Records the panel and adds it as a child. A later call therefore puts its panel after the
	 * earlier ones.
	 */
	private CPGridViewCellsPanel createCellPanel()
	{
		CPGridViewCellsPanel panel = new CPGridViewCellsPanel();
		this._cellPanels.add(panel);
		this.addView(panel);
		
		return panel;
	}
	
	/**
	 * The helper hears of the new size first, so it can adjust before layout. An unchanged size
	 * only re-renders. A new size is recorded and goes through updateData(false), which recomputes
	 * bounds but keeps the scroll position.
	 */
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		
		// Let the data source know if it needs to process any layout changes
		if (this._dsh != null)
			this._dsh.onSizeChanged(this, w, h);
		
		if (w == this._prevWidth && h == this._prevHeight)
		{
			this._engine.render(this, 0);
			
			this.forceMeasureAndLayout();
		}
		else
		{
			this._prevWidth = w;
			this._prevHeight = h;
			
			this.updateData(false);
		}		
	}
	
	public CPGridViewDatasourceHelper getDataSource()
	{
		return this._dsh;
	}
	
	/**
	 * Assigning the same helper again does nothing. A new helper is told the current size if both
	 * sides are nonzero. Only the first assignment reloads and scrolls to the top-left, and only
	 * once the view is sized and has a parent. Later swaps need an explicit reloadData.
	 */
	public void setDataSource(CPGridViewDatasourceHelper dsh)
	{
		if (this._dsh != dsh)
		{
			this._dsh = dsh;
			
			if (this._dsh != null && this.getCurrentWidth() > 0 && this.getCurrentHeight() > 0)
				this._dsh.onSizeChanged(this, this.getCurrentWidth(), this.getCurrentHeight());
			
			if (!this._dataSourceSet && !(this.getCurrentWidth() == 0 || this.getCurrentHeight() == 0) && this.getParent() != null)
				this.reloadDataAndResetScrollPosition(true, true);
			
			this._dataSourceSet = true;
		}
	}
	
	
	/**
	 * Full reload: bounds are invalidated with layoutChanged true, and the scroll position returns
	 * to 0,0.
	 */
	public void reloadData()
	{
		this.reloadDataAndResetScrollPosition(true, true);		
	}
	
	/**
	 * Same as reloadData but keeps the current scroll position.
	 */
	public void updateData(boolean layoutChanged)
	{
		this.reloadDataAndResetScrollPosition(false, layoutChanged);		
	}
	
	/**
	 * Does nothing while either dimension is zero. Bounds must be invalidated before render so
	 * render works from fresh bounds, and layout is forced before any scroll reset.
	 */
	private void reloadDataAndResetScrollPosition(boolean resetScrollPosition, boolean layoutChanged)
	{
		if (!(this.getCurrentWidth() == 0 || this.getCurrentHeight() == 0))
		{
			this._engine.invalidateBounds(this, layoutChanged);
			
			this._engine.render(this, 0);
			
			this.forceMeasureAndLayout();
			
			if (resetScrollPosition)
				this.scrollTo(0, 0);
		}
	}
	
	public CPGridViewCellBase dequeueReusableCellWithIdentifier(String identifier)
	{
		return this._engine.dequeueReusableCellWithIdentifier(identifier);
	}
	
	/**
	 * Returns null for any path the engine is not currently showing, even if the data source has a
	 * cell for it.
	 */
	public CPGridViewCellBase cellAtPath(CPCellPath path)
	{
		CPGridViewCellBase result = NativeUIUtility.utility().dictionaryContainsKey(
				this._engine.visibleCellsByPath, path.identifier) ? 
				(CPGridViewCellBase)this._engine.visibleCellsByPath.get(path.identifier) : null;
				return result;
	}
	
	
	/**
	 * Each scroll step re-renders through the engine, so cells coming into view are placed.
	 */
	public void onScrollChanged(int x, int y)
	{
		this._engine.render(this, 0);
		this.forceMeasureAndLayout();		
	}
	
	/**
	 * Clamps each dimension to at least the view size. For a 300x500 view and content of 200x800,
	 * the content size becomes 300x800.
	 */
	public void setContentSize(int width, int height)
	{
		// Make sure the content size is at least as big as the view
		int h = this.getCurrentHeight() > height ? this.getCurrentHeight() : height;
		int w = this.getCurrentWidth() > width ? this.getCurrentWidth() : width;
		
		super.setContentSize(w, h);
	}
	
	/**
	 * Clears row and cell selection in both modes. Only visible cells are redrawn. Offscreen cells
	 * show the change when they next attach, because they ask isCellSelected then.
	 */
	public void deselectAll()
	{
		if (this._selectedRowPath != null)
		{
			this.findVisibleRowAndSetSelection(this._selectedRowPath, false, false);
			this._selectedRowPath = null;
		}
		
		if (this._selectedRowPaths.size() > 0)
		{
			int rowCount = this._selectedRowPaths.size();
			
			for (int i = 0; i < rowCount; i++)
			{
				CPRowPath path = (CPRowPath)this._selectedRowPaths.get(i);
				this.findVisibleRowAndSetSelection(path, false, false);
			}
			
			this._selectedRowPaths.clear();
		}
		
		if (this._selectedCellPath != null)
		{
			this.findVisibleCellAndSetSelection(this._selectedCellPath, false, false);
			this._selectedCellPath = null;
		}
		
		if (this._selectedCellPaths.size() > 0)
		{
			int cellCount = this._selectedCellPaths.size();
			
			for (int i = 0; i < cellCount; i++)
			{
				CPCellPath path = (CPCellPath)this._selectedCellPaths.get(i);
				this.findVisibleCellAndSetSelection(path, false, false);
			}
			
			this._selectedCellPaths.clear();
		}
	}
	
	/**
	 * Builds one cell path per engine column, from 0 to the column count minus 1, using the row's
	 * section and row. Visible cells at those paths are cast to CPGridViewCell. The path must be
	 * non-null because its fields are read before any check.
	 */
	private void findVisibleRowAndSetSelection(CPRowPath path, boolean selected, boolean animate)
	{
		for (int i = 0; i < this._engine._columns.size(); i++)
		{
			CPCellPath currentPath = new CPCellPath(i, path.sectionIndex, path.rowIndex);
			
			if (NativeUIUtility.utility().dictionaryContainsKey(this._engine.visibleCellsByPath, currentPath.identifier))
			{
				CPGridViewCell cell = (CPGridViewCell)this._engine.visibleCellsByPath.get(currentPath.identifier);
				cell.setSelected(selected, animate);
			}
		}
	}
	
	
	/**
	 * Updates the look of the visible cell at the path. Offscreen cells are left alone.
	 */
	private void findVisibleCellAndSetSelection(CPCellPath path, boolean selected, boolean animate)
	{
		if (NativeUIUtility.utility().dictionaryContainsKey(this._engine.visibleCellsByPath, path.identifier))
		{
			CPGridViewCell cell = (CPGridViewCell)this._engine.visibleCellsByPath.get(path.identifier);
			cell.setSelected(selected, animate);
		}
	}
	
	
	/**
	 * In multiple mode this is a linear scan using isCellEqual. Otherwise it compares against the
	 * single path, and gives false when none is selected.
	 */
	public boolean isCellSelected(CPCellPath path)
	{
		boolean selected = false;
		
		if (this.allowsMultipleSelection)
		{
			int count =  this._selectedCellPaths.size();
			for (int i = 0; i < count; i++)
			{
				CPCellPath currentlySelected = (CPCellPath)this._selectedCellPaths.get(i);
				
				if (currentlySelected.isCellEqual(path))
				{
					selected = true;
					break;
				}
			}
		}
		else
		{
			if (this._selectedCellPath != null)
				selected = this._selectedCellPath.isCellEqual(path);
		}
		
		return selected;
	}
	
	/**
	 * Row counterpart of isCellSelected, comparing with isRowEqual.
	 */
	boolean isRowSelected(CPRowPath path)
	{
		boolean selected = false;
		
		if (this.allowsMultipleSelection)
		{
			int count = this._selectedRowPaths.size();
			
			for (int i = 0; i < count; i++)
			{
				CPRowPath currentlySelected = (CPRowPath)this._selectedRowPaths.get(i);
				
				if (currentlySelected.isRowEqual(path))
				{
					selected = true;
					break;
				}
			}
		}
		else
		{
			if (this._selectedRowPath != null)
				selected = this._selectedRowPath.isRowEqual(path);
		}
		
		return selected;
	}	
	
	/**
	 * Updates visible cells first, then state. ArrayList.remove(Object) matches by equals, not
	 * isRowEqual. The silent flag is not read.
	 */
	private void deselectRow(CPRowPath path, boolean animate, boolean silent)
	{
		this.findVisibleRowAndSetSelection(path, false, animate);
		
		if (path != null)
		{
			if (this.allowsMultipleSelection)
				this._selectedRowPaths.remove(path);
			else 
				this._selectedRowPath = null;
		}
	}
	
	/**
	 * add does not check for duplicates. Callers test isRowSelected or deselect the path first.
	 */
	private void selectRow(CPRowPath path, boolean animate, boolean silent)
	{
		this.findVisibleRowAndSetSelection(path, true, animate);
		
		if (path != null)
		{
			if (this.allowsMultipleSelection)
				this._selectedRowPaths.add(path);
			else 
				this._selectedRowPath = path;
		}
	}
	
	private void deselectCell(CPCellPath path, boolean animate, boolean silent)
	{
		this.findVisibleCellAndSetSelection(path, false, animate);
		
		if (path != null)
		{
			if (this.allowsMultipleSelection)
				this._selectedCellPaths.remove(path);
			else
				this._selectedCellPath = null;
		}
	}	
	
	private void selectCell(CPCellPath path, boolean animate, boolean silent)
	{
		this.findVisibleCellAndSetSelection(path, true, animate);
		
		if (path != null)
		{
			if (this.allowsMultipleSelection)
				this._selectedCellPaths.add(path);
			else 
				this._selectedCellPath = path;
		}
	}
	
	/**
	 * In single mode, tapping the selected item leaves it selected, and tapping another item moves
	 * the selection. In multiple mode each tap flips the item. With selection type NONE nothing
	 * happens. Row mode turns the cell path into a row path, passing rowIndex before sectionIndex.
	 */
	public void toggleSelectionForPath(CPCellPath path)
	{
		if (this.selectionType == CPGridViewSelectionType.ROW)
		{
			CPRowPath rowPath = new CPRowPath(path.rowIndex, path.sectionIndex);
			
			if (!this.allowsMultipleSelection)
			{
				if (this._selectedRowPath != null)
				{
					if (this.isRowSelected(rowPath))
					{
						// If the path that was selected is already selected, do nothing
						// This forces the user to tap on a different selection to change 
						// selection which is more in line with whats expected
						return;
					}
					else
					{
						this.deselectRow(this._selectedRowPath, true, false);
					}
				}
				this.selectRow(rowPath, true, false);
			}
			else
			{
				if (this.isRowSelected(rowPath))
				{
					this.deselectRow(rowPath, true, false);
				}
				else
				{
					this.selectRow(rowPath, true, false);
				}	
			}
		}
		else if (this.selectionType == CPGridViewSelectionType.CELL)
		{
			if (!this.allowsMultipleSelection)
			{
				if (this._selectedCellPath != null)
				{
					if (this.isCellSelected(path))
					{
						// If the path that was selected is already selected, do nothing
						// This forces the user to tap on a different selection to change 
						// selection which is more in line with whats expected
						return;
					}
					else
					{
						this.deselectCell(this._selectedCellPath, true, false);	
					}
				}
				this.selectCell(path, true, false);
			}
			else
			{
				if (this.isCellSelected(path))
				{
					this.deselectCell(path, true, false);
				}
				else
				{
					this.selectCell(path, true, false);
				}	
			}
		}
	}
	
	/**
	 * Picks the lowest section, then the lowest row, then the lowest column. Ties keep the
	 * earliest entry. For example, from (section 1, row 2, column 0), (1, 0, 3) and (0, 5, 1), it
	 * returns (0, 5, 1). Single mode may return null.
	 */
	public CPCellPath pathForSelectedCell()
	{
		CPCellPath topMostPath;
		
		if (!this.allowsMultipleSelection)
		{
			topMostPath = this._selectedCellPath;
		}
		else if (this._selectedCellPaths.size() == 0)
		{
			topMostPath = null;
		}
		else
		{
			topMostPath = (CPCellPath)this._selectedCellPaths.get(0);
			
			int count =  this._selectedCellPaths.size();
			for (int i = 0; i < count; i++)
			{
				CPCellPath path = (CPCellPath)this._selectedCellPaths.get(i);
				
				if (path.sectionIndex < topMostPath.sectionIndex)
				{
					topMostPath = path;
				}
				else if (path.sectionIndex == topMostPath.sectionIndex)
				{
					if (path.rowIndex < topMostPath.rowIndex)
					{
						// Row is higher than current top most path, so
						// use this one
						topMostPath = path;
					}
					else if (path.rowIndex == topMostPath.rowIndex)
					{
						if (path.columnIndex < topMostPath.columnIndex)
							topMostPath = path;
					}
				}
			}
		}
		
		return topMostPath;
	}
	
	/**
	 * Same ordering as pathForSelectedCell, but without a column tie-break, so equal rows keep the
	 * earliest entry.
	 */
	public CPRowPath pathForSelectedRow()
	{
		CPRowPath topMostPath;
		
		if (!this.allowsMultipleSelection)
		{
			topMostPath = this._selectedRowPath;
		}
		else if (this._selectedRowPaths.size() == 0)
		{
			topMostPath = null;
		}
		else
		{
			topMostPath = (CPRowPath)this._selectedRowPaths.get(0);
			
			int count =  this._selectedRowPaths.size();
			for (int i = 0; i < count; i++)
			{
				CPRowPath path = (CPRowPath)this._selectedRowPaths.get(i);
				
				if (path.sectionIndex < topMostPath.sectionIndex)
				{
					topMostPath = path;
				}
				else if (path.sectionIndex == topMostPath.sectionIndex)
				{
					if (path.rowIndex < topMostPath.rowIndex)
					{
						// Row is higher than current top most path, so
						// use this one
						topMostPath = path;
					}
				}
			}
		}
		
		return topMostPath;
	}		
	
	/**
	 * A data source is required, since it is used without a null check. Despite its name,
	 * sectionCount holds the section's row count. One path is made for each pair of row and column
	 * loop indices: 3 rows and 4 columns give 12 paths. Each path is passed through
	 * deNormalizePath, then inserted or removed with a 0.25 second animation.
	 */
	public void expandCollapseSection(int section, boolean expand)
	{
		// Get the datasource helper responsible for defining this object
		CPGridViewDatasourceHelper dsh = this.getDataSource();
		int sectionCount = dsh.getNumberOfRowsInSection(section);
		int columnCount = dsh.getNumberOfColumnsInGrid();
		
		ArrayList paths = new ArrayList();
		
		// Genereate cell paths taking the section irrelevant offset 
		// into account
		for (int s = 0; s < sectionCount; s++)
		{
			for (int c = 0; c < columnCount; c++)
			{
				paths.add(dsh.deNormalizePath(new CPCellPath(s, section, c)));
			}
		}
		
		if (expand)
			this.insertCells(paths, 0.25, CPGridViewAnimationType.EXPAND_COLLAPSE_INTO_SECTION_HEADER);
		else
			this.removeCells(paths, 0.25, CPGridViewAnimationType.EXPAND_COLLAPSE_INTO_SECTION_HEADER);
	}
	
	/**
	 * In multiple mode this returns the live selection list itself, so changing it changes
	 * selection state. In single mode it returns a new one-element list, whose element is null
	 * when nothing is selected.
	 */
	public ArrayList pathsForSelectedCells()
	{
		ArrayList paths;
		
		if (this.allowsMultipleSelection)
			paths = this._selectedCellPaths;
		else
		{
			paths = new ArrayList();
			paths.add(this._selectedCellPath);
		}			
		
		return paths;
	}	
	
	/**
	 * Same behaviour as pathsForSelectedCells, for rows.
	 */
	public ArrayList pathsForSelectedRows()
	{
		ArrayList paths;
		
		if (this.allowsMultipleSelection)
			paths = this._selectedRowPaths;
		else
		{
			paths = new ArrayList();
			paths.add(this._selectedRowPath);
		}			
		
		return paths;
	}
	
	public void deselectCellAtPath(CPCellPath path, boolean animated)
	{
		this.deselectCell(path, animated, true);		
	}	
	
	public void deselectRowAtPath(CPRowPath path, boolean animated)
	{
		this.deselectRow(path, animated, true);			
	}
	
	/**
	 * Single mode clears every selection first. The deselect before selecting keeps multiple mode
	 * from adding the same path twice.
	 */
	public void selectCellAtPath(CPCellPath path, boolean animated)
	{
		if (!this.allowsMultipleSelection)
			this.deselectAll();
		
		this.deselectCell(path, false, false);
		this.selectCell(path, animated, true);
	}
	
	/**
	 * The row path is rebuilt from the argument's row and section before the deselect-then-select
	 * sequence, which avoids duplicate entries.
	 */
	public void selectRowAtPath(CPRowPath path, boolean animated)
	{
		if (!this.allowsMultipleSelection)
			this.deselectAll();
		
		CPRowPath rowPath = new CPRowPath(path.rowIndex, path.sectionIndex);
		this.deselectRow(rowPath, false, true);
		this.selectRow(rowPath, animated, true);
	}	
	
	/**
	 * Returns the engine's own list, not a copy.
	 */
	public ArrayList getVisibleCellsPaths() 
	{
		return this._engine._visibleCells;
	}
	
	
	/**
	 * Wraps one path in a list so the engine's batch insert handles it.
	 */
	public void insertCell(CPCellPath path, double duration, CPGridViewAnimationType animationType)
	{
		ArrayList paths = new ArrayList();
		paths.add(path);
		
		this.insertCells(paths, duration, animationType);
	}
	
	public void insertCells(ArrayList paths, double duration, CPGridViewAnimationType animationType)
	{
		this._engine.insertCells(this, paths, duration, animationType);
	}
	
	
	/**
	 * Wraps one path in a list for the engine's batch removal.
	 */
	public void removeCell(CPCellPath path, double duration, CPGridViewAnimationType animationType)
	{
		ArrayList paths = new ArrayList();
		paths.add(path);
		
		this.removeCells(paths, duration, animationType);
	}
	
	public void removeCells(ArrayList paths, double duration, CPGridViewAnimationType animationType)
	{
		this._engine.removeCells(this, paths, duration, animationType);
	}	
	
}
