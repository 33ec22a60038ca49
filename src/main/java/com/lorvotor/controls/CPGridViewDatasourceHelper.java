/*
 * Supplies a CPGridView with columns, sections, rows and cells from a list of data objects.
 * setData stores the list and calls invalidateData. invalidateData clears the section state,
 * rebuilds the column list when asked, then either groups rows by sectionKey or copies them into a
 * flat display list. The grid's count, lookup and cell methods read that derived state, so they
 * reflect new data or settings only after invalidateData runs. normalizePath and deNormalizePath
 * return their input unchanged here, and value, row and cell lookups pass paths through
 * normalizePath first.
 */
package com.lorvotor.controls;

public class CPGridViewDatasourceHelper
{
	/**
	 * When true and rows exist, processColumns adds a column for each public property of the first
	 * row that no definition already covers.
	 */
	public boolean autoGenerateColumns = true;
	/**
	 * Explicit column definitions; during auto-generation they come first in _columns, ahead of
	 * generated columns.
	 */
	java.util.ArrayList _columnDefinitions;
	
	/**
	 * Columns the grid actually shows, rebuilt by processColumns; column indexes in cell paths
	 * refer to this list.
	 */
	java.util.ArrayList _columns;
	
	/**
	 * Fixed-left definitions are kept apart from _columns; their keys only stop generated columns
	 * with the same key.
	 */
	java.util.ArrayList _fixedLeftColumnDefs;
	
	public GridViewCreateSectionHeaderCellBlock sectionHeaderCellGenerator;
	public String sectionKey;
	/**
	 * Section keys in display order after sorting; an empty list means the data is shown
	 * unsectioned.
	 */
	protected java.util.ArrayList sectionKeys;
	/**
	 * Maps each section key to its rows, kept in the order they appear in rawData.
	 */
	protected java.util.HashMap sectionData;
	public boolean sectionSortAscending = true;
	
	private boolean _alwaysDisplaySectionHeaders;
	
	protected java.util.ArrayList rawData;
	/**
	 * Flat copy of rawData, set only when no sectionKey is given; it stays null while sectioned or
	 * when there are no rows.
	 */
	protected java.util.ArrayList displayData;
	
	public CPGridViewRowHeightBlock rowHeightListener;
	
	public CPGridViewDatasourceHelper()
	{
		_columnDefinitions = new java.util.ArrayList();
		_columns = new java.util.ArrayList();
		_fixedLeftColumnDefs = new java.util.ArrayList();
		sectionKeys = new java.util.ArrayList();
		sectionData = new java.util.HashMap();
	}
	
	public java.util.ArrayList getColumns()
	{
		return _columns;
	}
	
	public java.util.ArrayList getColumnDefinitions()
	{
		return _columnDefinitions;
	}
	
	public java.util.ArrayList getFixedLeftColumnDefinitions()
	{
		return _fixedLeftColumnDefs;
	}
	
	public java.util.ArrayList setData(java.util.ArrayList value)
	{
	    // Only a different list reference triggers a rebuild, so changing the contents of the same
	    // list needs an explicit invalidateData call.
	    if (	rawData != value)
	{
	    rawData = value;
		invalidateData();
	}
		return value;
	}
	
	public java.util.ArrayList getData()
	{
	    return rawData;
	}
	
	public void onSizeChanged(CPGridView gridView, int w, int h)
	{
	
	}
	
	public void invalidateData()
	{
		invalidateData(true);
	}
	
	public void processColumns()
	{
		if (autoGenerateColumns && rawData != null && rawData.size() > 0)
		{
			_columns.clear();
			java.util.HashMap keys = new java.util.HashMap();
			for (int i = 0, count = _columnDefinitions.size();i < count; i++)
			{
				CPGridViewColumnDefinition col = (CPGridViewColumnDefinition)_columnDefinitions.get(i);
				if (col.headerText == null)
				{
					// A definition without header text takes its key as header; this writes into
					// the shared definition object itself.
					col.headerText = col.getKey();
				}
				_columns.add(col);
				keys.put(col.getKey(), col.getKey());
			}
			for (int i = 0, count = _fixedLeftColumnDefs.size();i < count; i++)
			{
				CPGridViewColumnDefinition col = (CPGridViewColumnDefinition)_fixedLeftColumnDefs.get(i);
				if (col.headerText == null)
				{
					col.headerText = col.getKey();
				}
				keys.put(col.getKey(), col.getKey());
			}
			// Only the first row is inspected, so properties that appear only on later rows get no
			// column.
			Object obj0 = rawData.get(0);
			java.util.ArrayList props = NativeUIUtility.utility().getPublicPropertyNames(obj0);
			// Example: definitions [name], fixed-left [id], first-row properties [id, name, age]
			// give _columns [name, age].
			for (int i = 0, count = props.size();i < count; i++)
			{
				String key = (String)props.get(i);
				if (!NativeUIUtility.utility().dictionaryContainsKey(keys, key))
				{
					CPGridViewColumnDefinition col = new CPGridViewColumnDefinition(key);
					col.headerText = key;
					_columns.add(col);
				}
			}
			// A first row with no public properties and no columns still gets one value column.
			if (props.size() == 0 && _columns.size() == 0)
			{
				CPGridViewValueColumnDefinition col = new CPGridViewValueColumnDefinition();
				_columns.add(col);
			}
		}
		else
		{
			// Without auto-generation, or without rows, _columns is rebuilt from the explicit
			// definitions.
			_columns.clear();
			UIUtility.addRange(_columnDefinitions, _columns);
		}
	}
	
	public void invalidateData(boolean invalidateColumns)
	{
		// Clearing comes first because processSections only appends, so stale keys and rows would
		// otherwise remain.
		sectionData.clear();
		sectionKeys.clear();
		displayData = null;
		if (invalidateColumns)
		{
			processColumns();
		}
		processSections();
	
	}
	
	protected void processSections()
	{
		// With no rows, displayData stays null and sectionKeys stays empty, so
		// getNumberOfRowsInSection reports 0.
		if (rawData == null || rawData.size() <= 0)
		{
			return;
		}
	
		if (sectionKey != null && sectionKey.length() != 0)
		{
			for (int i = 0, count = rawData.size();i < count; i++)
			{
				Object d = rawData.get(i);
				Object secObj = NativeUIUtility.utility().getPropertyValue(sectionKey, d);
				// Rows are grouped by the string form of their sectionKey property value.
				String key = NativeUIUtility.utility().convertObjectToString(secObj);
				java.util.ArrayList secList;
				if (!NativeUIUtility.utility().dictionaryContainsKey(sectionData, key))
				{
					secList = new java.util.ArrayList();
					sectionData.put(key, secList);
					// Keys are recorded in first-seen order and sorted afterwards.
					sectionKeys.add(key);
				}
				else
				{
					secList = (java.util.ArrayList)sectionData.get(key);
				}
				secList.add(d);
			}
			if (	sectionKeys != null && sectionKeys.size() > 0)
			{
			    // Example: key values b, a, b give sectionKeys [a, b], with a holding row 2 and b
			    // holding rows 1 and 3; the order is descending when sectionSortAscending is
			    // false.
			    sectionKeys = NativeUIUtility.utility().sortListAlpha(sectionKeys, null, sectionSortAscending);
			}
		}
		else
		{
			displayData = new java.util.ArrayList();
			UIUtility.addRange(rawData, displayData);
		
		}
	}
	
	public String resolveSectionKey(int section)
	{
		// Returns null for a section past the last key, and for every section when the data is
		// unsectioned.
		if (sectionKeys != null && sectionKeys.size() > section)
		{
			return (String)sectionKeys.get(section);
		}
		else
		{
			return null;
		}
	}
	
	public java.util.ArrayList resolveSectionData(int section)
	{
		if (sectionKeys != null && sectionKeys.size() > section)
		{
			return (java.util.ArrayList)sectionData.get((String)sectionKeys.get(section));
		}
		else
		{
			return null;
		}
	}
	
	public boolean setAlwaysDisplaySectionHeaders(boolean value)
	{
	    _alwaysDisplaySectionHeaders = value;
	    return value;
	}
	
	public boolean getAlwaysDisplaySectionHeaders()
	{
	    return _alwaysDisplaySectionHeaders;
	}
	
	// / @brief  Normalizes the specified path into a fully populated CPCellPath object. No-Op in this class.
	// / <param name="path">The path which should be normalized.</param>
	// / <returns>The normalized CPCellPath object.</returns>
	public CPCellPath normalizePath(CPCellPath path)
	{
		return path;
	}
	
	// / @brief  De-normalizes the specified path into a minimally populated CPCellPath object. No-Op in this class.
	// / <param name="path">The path object which should be de-normalized.</param>
	// / <returns>The de-normalized CPCellPath object.</returns>
	public CPCellPath deNormalizePath(CPCellPath path)
	{
		return path;
	}
	
	public Object resolveDataValueForCell(CPCellPath path)
	{
		CPCellPath normalizedPath = normalizePath(path);
		Object obj = lookupObjectforPath(normalizedPath);
		// The column index selects a definition from _columns, whose key names the property read
		// from the row object; an index past the end gives null.
		return lookUpDataValueForObject(obj, normalizedPath.columnIndex);
	}
	
	public Object resolveDataObjectForRow(CPCellPath path)
	{
		CPCellPath normalizedPath = normalizePath(path);
		return lookupObjectforPath(normalizedPath);
	}
	
	private Object lookUpDataValueForObject(Object obj, int columnIndex)
	{
		Object o = null;
		if (_columns != null && columnIndex < _columns.size())
		{
			CPGridViewColumnDefinition col = (CPGridViewColumnDefinition)_columns.get(columnIndex);
			o = NativeUIUtility.utility().getPropertyValue(col.getKey(), obj);		
		}
		
		return o;
	}
	
	/**
	 * Picks the row from the section's list when sections exist, otherwise from displayData; a row
	 * index past the list end yields null.
	 */
	private Object lookupObjectforPath(CPRowPath path)
	{
		Object o = null;
		if (path == null)
		{
			o = null;
		}
		else if (sectionKeys.size() == 0)
		{
			if (displayData.size() > path.rowIndex)
			{
				o = displayData.get(path.rowIndex);
			}
		}
		else
		{
			java.util.ArrayList list = (java.util.ArrayList)sectionData.get((String)sectionKeys.get(path.sectionIndex));
			if (list.size() > path.rowIndex)
			{
				o = list.get(path.rowIndex);
			}
		}
	
		return o;
	}
	
	public CPCellPath resolveCellPathForData(Object d)
	{
		// A non-null displayData marks the unsectioned case. Matching uses the utility equals and
		// returns the first match, with its row position first and its section position j second
		// (0 when flat).
		if (displayData != null)
		{
			for (int i = 0, count = displayData.size(); i < count; i++)
			{
				Object obj = displayData.get(i);
				if (NativeUIUtility.utility().equals(obj, d))
				{
					return new CPCellPath(i,	0,0, CPGridViewFixedColumnDirection.NONE);
				}			
			}
		}
		else
		{
			for (int j = 0, sectionCount = sectionKeys.size();j < sectionCount; j++)
			{
				String key = (String)sectionKeys.get(j);
				java.util.ArrayList list = (java.util.ArrayList)sectionData.get(key);
				for (int i = 0, count = list.size(); i < count; i++)
				{
					Object obj = list.get(i);
					if (NativeUIUtility.utility().equals(obj, d))
					{
						return new CPCellPath(i,	j, 0, CPGridViewFixedColumnDirection.NONE);
					}			
				}
			}
		}
	
		return null;
	}
	
	public int getNumberOfColumnsInGrid()
	{
		return _columns.size();
	}
	
	public int getNumberOfFixedLeftColumnsInGrid()
	{
		return _fixedLeftColumnDefs.size();
	}
	
	public int getNumberOfSectionsInGrid()
	{
		// Unsectioned data reports one section, so the flat rows appear as section 0.
		int count = sectionKeys.size();
		if (count == 0)
		{
			count = 1;
		}
		return count;
	}
	
	public int getNumberOfRowsInSection(int section)
	{
		int count = 0;
		if (rawData != null)
		{
			if (sectionKeys.size() == 0)
			{
				if (displayData == null)
				{
					count = 0;
				}
				else
				{
					count = displayData.size();
				}
			}
			else
			{
				java.util.ArrayList list = (java.util.ArrayList)sectionData.get((String)sectionKeys.get(section));
				count = list.size();
			}
		}
		return count;
	}
	
	public CPColumnWidth getWidthForColumn(int index)
	{
	    return ((CPGridViewColumnDefinition)_columns.get(index)).getWidth();
	}
	
	public CPColumnWidth getWidthForFixedLeftColumn(int index)
	{
	    return ((CPGridViewColumnDefinition)_fixedLeftColumnDefs.get(index)).getWidth();
	}
	
	public boolean isSectionCollapsed(int section)
	{
		return false;
	}
	
	public CPGridViewCell getCell(CPGridView gridView, CPCellPath path)
	{
		// The column is chosen with the normalized path, but the original path is handed to the
		// definition's getCell.
		CPCellPath normPath = normalizePath(path);
		
		if (normPath != null)
		{
			CPGridViewColumnDefinition colDef = (CPGridViewColumnDefinition)_columns.get(normPath.columnIndex);
			if (colDef != null)
			{
				return colDef.getCell(gridView, path, this);
			}
		}
		
		return null;
	}
	
	public CPGridViewCell getFixedLeftCell(CPGridView gridView, CPCellPath path)
	{
		CPCellPath normPath = normalizePath(path);
		
		if (normPath != null)
		{
			CPGridViewColumnDefinition colDef = (CPGridViewColumnDefinition)_fixedLeftColumnDefs.get(normPath.columnIndex);
			if (colDef != null)
			{
				return colDef.getCell(gridView, path, this);
			}
		}
	
		return null;
	}
	
	public CPGridViewRowSeparatorCell getRowSeparatorCell(CPGridView gridView, int row, int section)
	{
		
		final String rowSepIdentifier = "rowSep";
		
		// A queued separator is reused when the grid has one. The colour is set on every call, so
		// reused cells follow the current rowSeparatorColor.
		CPGridViewRowSeparatorCell rowSep = (CPGridViewRowSeparatorCell)gridView.dequeueReusableCellWithIdentifier(rowSepIdentifier);
		if (rowSep == null)
		{
			rowSep = new CPGridViewRowSeparatorCell(rowSepIdentifier);
		}
	
		rowSep.setBackgroundColor(gridView.rowSeparatorColor);
		
		return rowSep;
	}
	
	public boolean displayHeaderForSection(CPGridView gridView, int section)
	{
		return true;
	}
	
	public CPGridViewHeaderCell getHeaderCell(CPGridView gridView, int column, CPGridViewFixedColumnDirection fixedColumnDirection)
	{
		return ((CPGridViewColumnDefinition)_columns.get(column)).getHeaderCell(gridView, column, fixedColumnDirection);
	}
	
	public CPGridViewHeaderCell getFixedLeftHeaderCell(CPGridView gridView, int column, CPGridViewFixedColumnDirection fixedColumnDirection)
	{
		return ((CPGridViewColumnDefinition)_fixedLeftColumnDefs.get(column)).getHeaderCell(gridView, column, fixedColumnDirection);
	}
	
	public CPGridViewSectionHeaderCell getSectionHeaderCell(CPGridView gridView, int section)
	{
		CPGridViewSectionHeaderCell cell;
		// A supplied generator replaces the default cell entirely, including its text.
		if (sectionHeaderCellGenerator != null)
		{
			cell = sectionHeaderCellGenerator.invoke(gridView, section);
		}
		else
		{
			final String sectionIdentifier = "sectionHeader";
			
			cell = (CPGridViewSectionHeaderCell)gridView.dequeueReusableCellWithIdentifier(sectionIdentifier);
			if (cell == null)
			{
			    cell = new CPGridViewSectionHeaderCell(sectionIdentifier);
			}
			
			// The default header shows the sorted section key at that position.
			cell.textLabel.setText((String)sectionKeys.get(section));
		}
		return cell;
	}

}
