/*
 * Stores cell values as a list of rows that grows on demand as cells are set. Writing past the end
 * adds empty rows and pads the target row with nulls, so rows can have different lengths, and the
 * column count tracks the widest row seen.
 */
package com.lorvotor.reportplus.DataProviders.Excel;

import java.util.ArrayList;
import java.util.List;

public class InMemoryDataTable {
    private List<List<Object>> _rows = new ArrayList<List<Object>>();
    private int _columnCount;

    public List<List<Object>> getRows() {
        return _rows;
    }

    /**
     * On an empty table, setObject(2, 3, v) adds three rows, pads row 2 with four nulls, stores v
     * at index 3 and makes the column count 4.
     */
    public void setObject(int row, int column, Object value) {
        ensureRow(row);
        ArrayList rowFound = (ArrayList) _rows.get(row);
        rowFound = ensureColumn(column, rowFound);
        _rows.set(row, rowFound);
        rowFound.set(column, value);
    }

    private void ensureRow(int rowIndex) {
        if (_rows.size() <= rowIndex) {
            for (int i = _rows.size(); i <= rowIndex; i++) {
                _rows.add(new ArrayList());
            }
        }
    }

    private ArrayList ensureColumn(int columnIndex, ArrayList cells) {
        if (cells == null) {
            // Starts a new list sized to the larger of the target index and the current column
            // count when no row list is given.
            cells = new ArrayList<Object>(Math.max(columnIndex, _columnCount));
        }

        if (cells.size() <= columnIndex) {
            for (int i = cells.size(); i <= columnIndex; i++) {
                cells.add(null);
            }
            // The count is raised only when this row grows, so it never shrinks.
            _columnCount = Math.max(_columnCount, cells.size());
        }
        return cells;
    }

    public int getColumnCount() {
        // Width of the widest row written so far; individual rows may hold fewer cells.
        return _columnCount;
    }
}
