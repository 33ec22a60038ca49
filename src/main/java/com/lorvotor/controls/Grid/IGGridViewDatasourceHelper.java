/*
 * Turns a list of objects into the rows, sections and columns a grid view asks for, reading item
 * values by reflection over public fields. setData or invalidateData rebuild the derived state.
 * processColumns fills _columns from the explicit definitions and, when auto-generating, from the
 * first item's public fields. Items are then either copied into a flat _displayData list or
 * grouped into _sections and _sectionData by the field named in sectionKey. The grid's later
 * queries for counts, widths, cells and values read only this derived state, so list or setting
 * changes appear only after invalidation. Cell lookups pass their paths through normalizePath
 * first, which subclasses override to map grid coordinates onto data positions.
 */
package com.lorvotor.controls.Grid;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IGGridViewDatasourceHelper
{
    public boolean alwaysShowsSectionHeaders;
    /**
     * When true, processColumns adds a column for each public instance field of the first item
     * that no explicit or fixed-left definition already covers; when false, only
     * _columnDefinitions are shown.
     */
    public boolean autoGenerateColumns = true;
    List _data;
    /**
     * Flat copy of _data used when items are not grouped; it stays null when grouping succeeds or
     * there is no data, and resolveCellPathForData relies on that to choose its search mode.
     */
    List _displayData;
    ArrayList<IGGridViewColumnDefinition> _columnDefinitions = new ArrayList<IGGridViewColumnDefinition>();
    /**
     * Resolved columns that the grid renders and indexes by column number; fixed-left definitions
     * are kept apart and never added here.
     */
    ArrayList<IGGridViewColumnDefinition> _columns = new ArrayList<IGGridViewColumnDefinition>();
    ArrayList<IGGridViewColumnDefinition> _fixedLeftColumnDefs = new ArrayList<IGGridViewColumnDefinition>();
    /**
     * Section keys in order of first appearance; each maps in _sectionData to its items in source
     * order.
     */
    public ArrayList<String> _sections = new ArrayList<String>();
    public HashMap<String, ArrayList<Object>> _sectionData = new HashMap<String, ArrayList<Object>>();
    /**
     * Name of a public field whose string value groups items into sections; null or empty gives
     * one flat section.
     */
    public String sectionKey;

    public List<IGGridViewColumnDefinition> getColumns()
    {
        return _columns;
    }

    public ArrayList<IGGridViewColumnDefinition> getColumnDefinitions() { return _columnDefinitions; }
    public ArrayList<IGGridViewColumnDefinition> getFixedLeftColumnDefinitions() { return _fixedLeftColumnDefs; }

    public List getData()
    {
        return _data;
    }

    public void setData(List data)
    {
        // Only a different list reference triggers a rebuild, so after changing the same list in
        // place, call invalidateData directly.
        if (_data != data)
        {
            _data = data;
            invalidateData();
        }
    }

    public void invalidateData()
    {
        invalidateData(true);
    }

    public void processColumns()
    {
        // Field discovery reads the first item's class, so auto-generation needs a non-empty list;
        // otherwise _columns is just a copy of the explicit definitions.
        if (autoGenerateColumns && _data != null && _data.size() > 0)
        {
            _columns.clear();

            ArrayList<String> keys = new ArrayList<String>();
            for (IGGridViewColumnDefinition col : _columnDefinitions)
            {
                // Missing header text defaults to the key, and the same happens for fixed-left
                // definitions below.
                if (col.headerText == null)
                    col.headerText = col.getKey();

                _columns.add(col);
                String key = col.getKey();
                keys.add(key);
            }
            // Fixed-left keys are only collected here, so a matching field does not also get a
            // scrolling column.
            for (IGGridViewColumnDefinition col : _fixedLeftColumnDefs)
            {
                if (col.headerText == null)
                    col.headerText = col.getKey();

                String key = col.getKey();
                keys.add(key);
            }

            Object firstItem = _data.get(0);
            Class cls = firstItem.getClass();
            // Columns reflect only the first item's class.
            Field[] fields = cls.getFields();
            int publicFieldCount = 0;
            for (Field field : fields)
            {
                if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()))
                {
                    publicFieldCount++;
                    String key = field.getName();
                    // Explicit definitions win: a field whose name matches an existing key is
                    // skipped, so no column appears twice.
                    if (!keys.contains(key))
                    {
                        IGGridViewColumnDefinition col = new IGGridViewColumnDefinition(key);
                        col.headerText = key;
                        _columns.add(col);
                    }
                }
            }

            // With no public instance fields and no explicit columns, as for a list of strings,
            // one value column shows each item's toString.
            if (publicFieldCount == 0 && _columns.size() == 0)
            {
                IGGridViewValueColumnDefinition col = new IGGridViewValueColumnDefinition();
                _columns.add(col);
            }
        }
        else
        {
            _columns.clear();
            _columns.addAll(_columnDefinitions);
        }
    }

    public void invalidateData(boolean invalidateColumns)
    {
        // Grouping state is cleared before anything else, so stale sections never survive a
        // skipped or failed regrouping.
        _sectionData.clear();
        _sections.clear();
        _displayData = null;

		if (invalidateColumns)
			processColumns();

        if (_data != null && _data.size() > 0)
        {
            // For example, items whose field holds "A", "B", "A" give _sections [A, B], with two
            // items under A.
            if (sectionKey != null && sectionKey.length() != 0)
            {
                try
                {
                    Object firstItem = _data.get(0);
                    Class cls = firstItem.getClass();
                    Field field = cls.getField(sectionKey);

                    for (Object obj : _data)
                    {
                        Object section = field.get(obj);
                        String sectionKey = section.toString();

                        ArrayList<Object> data = _sectionData.get(sectionKey);
                        if (data == null)
                        {
                            data = new ArrayList<Object>();
                            _sectionData.put(sectionKey, data);
                            _sections.add(sectionKey);
                        }

                        data.add(obj);
                    }
                }
                catch (Exception ex)
                {
                    // Any reflection failure, such as a missing field or a null field value,
                    // discards partial groups and falls back to one flat list.
                    _sectionData.clear();
                    _sections.clear();
                    _displayData = new ArrayList<Object>(_data);
                }
            }
            else
            {
                _displayData = new ArrayList<Object>(_data);
            }
        }
    }

    /**
     * Identity hook; subclasses map grid coordinates to data positions and may return null for a
     * position that holds no item.
     */
    public IGCellPath normalizePath(IGCellPath path)
    {
        // by default, a path is already normalized
        return path;
    }

    public IGCellPath deNormalizePath(IGCellPath path)
    {
        // by default, a path is already de-normalized
        return path;
    }

    /**
     * Finds the row's item, then reads the public field named by the column's key, both using the
     * normalized path.
     */
    public Object resolveDataValueForCell(IGCellPath path)
    {
        IGCellPath path1 = normalizePath(path);
        Object obj = lookupObjectforPath(path1);
        return lookUpDataValueForObject(obj, path1.columnIndex);
    }

    public Object resolveDataObjectForRow(IGCellPath path)
    {
        return lookupObjectforPath(normalizePath(path));
    }

    /**
     * Any failure, such as an unknown column, a null item or no such public field, is swallowed
     * and null is returned.
     */
    private Object lookUpDataValueForObject(Object obj, int column)
    {
        Object o = null;
        try
        {
            IGGridViewColumnDefinition col = _columns.get(column);
            o = obj.getClass().getField(col.getKey()).get(obj);
        }
        catch (Exception ex)
        {
        }
        return o;
    }

    /**
     * Flat mode indexes _displayData, while grouped mode first picks the group by sectionIndex. A
     * row index past the end gives null instead of throwing.
     */
    private Object lookupObjectforPath(IGRowPath path)
    {
        Object obj = null;
        if (path == null)
        {
            obj = null;
        }
        else if (_sections.size() == 0)
        {
            if (_displayData.size() > path.rowIndex)
                obj = _displayData.get(path.rowIndex);
        }
        else
        {
            int start = path.sectionIndex;
            List grouping = _sectionData.get(_sections.get(start));
            if (grouping.size() > path.rowIndex)
                obj = grouping.get(path.rowIndex);
        }
        return obj;
    }

    /**
     * Linear search by equals that returns the first match; a flat hit is put in section 0, a
     * grouped hit at its group and position, both in column 0.
     */
    public IGCellPath resolveCellPathForData(Object data)
    {
        if (_displayData != null)
        {
            int index = 0;
            for (Object item : _displayData)
            {
                if (item.equals(data))
                    return new IGCellPath(index, 0, 0, IGGridViewFixedColumnDirection.None);

                index++;
            }
        }
        else
        {
            int groupIndex = 0;
            for (String key : _sections)
            {
                ArrayList<Object> list = _sectionData.get(key);
                int index = 0;
                for (Object item : list)
                {
                    if (item.equals(data))
                        return new IGCellPath(index, groupIndex, 0, IGGridViewFixedColumnDirection.None);
                    index++;
                }
                groupIndex++;
            }
        }
        return null;
    }

    public boolean shouldAlwaysDisplaySectionHeaders()
    {
        return alwaysShowsSectionHeaders;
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
        // Flat data still counts as one section, so the grid always sees at least one.
        int count = _sections.size();
        if (count == 0)
            count = 1;
        return count;
    }

    /**
     * In flat mode the section argument is ignored; with no data the count is 0.
     */
    public int getNumberOfRowsInSection(int section)
    {
        int count = 0;
        if (_data != null)
        {
            if (_sections.size() == 0)
            {
                count = _displayData == null ? 0 : _displayData.size();
            }
            else
            {
                List grouping = _sectionData.get(_sections.get(section));
                count = grouping.size();
            }
        }
        return count;
    }

    public IGColumnWidth getWidthForColumn(int columnIndex)
    {
        return _columns.get(columnIndex).resolveWidth();
    }

    public IGColumnWidth getWidthForFixedLeftColumn(int columnIndex)
    {
        return _fixedLeftColumnDefs.get(columnIndex).resolveWidth();
    }

    public boolean isSectionCollapsed(int section)
    {
        return false;
    }

    /**
     * Only the column lookup uses the normalized index, and the column definition receives the
     * original grid path. Returns null when normalization finds no item.
     */
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path)
    {
        IGCellPath normPath = normalizePath(path);
        if (normPath != null)
        {
            IGGridViewColumnDefinition colDef = _columns.get(normPath.columnIndex);
            if (colDef != null)
                return colDef.getCell(gridView, path, this);
        }
        return null;
    }

    public IGGridViewCell getFixedLeftCell(IGGridView gridView, IGCellPath path)
    {
        IGCellPath normPath = normalizePath(path);
        if (normPath != null)
        {
            IGGridViewColumnDefinition colDef = _fixedLeftColumnDefs.get(normPath.columnIndex);
            if (colDef != null)
                return colDef.getCell(gridView, path, this);
        }
        return null;
    }

    public IGGridViewRowSeparatorCell getRowSeparatorCell(IGGridView gridView, int row, int section)
    {
        // Separator cells are reused through the grid's queue under "rowSep" and recolored on each
        // call, so new and reused cells match the current rowSeparatorColor.
        IGGridViewRowSeparatorCell cell = (IGGridViewRowSeparatorCell)gridView.dequeueReusableCellWithIdentifier("rowSep");
        if (cell == null)
        {
            cell = new IGGridViewRowSeparatorCell(gridView.getContext(), "rowSep");
        }
        cell.setBackgroundColor(gridView.rowSeparatorColor);
        return cell;
    }

    public boolean displayHeaderForSection(IGGridView gridView, int section)
    {
        return true;
    }

    public IGGridViewHeaderCell getHeaderCell(IGGridView gridView, int column, IGGridViewFixedColumnDirection fixedColumnDirection)
    {
        IGGridViewColumnDefinition colDef = _columns.get(column);
        return colDef.getHeaderCell(gridView, column, fixedColumnDirection);
    }

    public IGGridViewHeaderCell getFixedLeftHeaderCell(IGGridView gridView, int column, IGGridViewFixedColumnDirection fixedColumnDirection)
    {
        IGGridViewColumnDefinition colDef = _fixedLeftColumnDefs.get(column);
        return colDef.getHeaderCell(gridView, column, fixedColumnDirection);
    }

    public IGGridViewSectionHeaderCell getSectionHeaderCell(IGGridView gridView, int section)
    {
        // The label shows the section's grouping key, so section must index _sections, which has
        // entries only while grouping is active.
        IGGridViewSectionHeaderCell cell = (IGGridViewSectionHeaderCell)gridView.dequeueReusableCellWithIdentifier("sectionHeader");
        if (cell == null)
        {
            cell = new IGGridViewSectionHeaderCell(gridView.getContext(), "sectionHeader");
        }
        cell.textLabel.setText(_sections.get(section));
        return cell;
    }

    public IGGridViewRowHeightListener rowHeightListener;
}
