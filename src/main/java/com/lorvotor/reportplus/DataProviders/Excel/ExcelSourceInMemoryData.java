/*
 * Presents an InMemoryDataTable through ISourceInMemoryData so type inference and table detection
 * can read it. When the first row holds labels, that row supplies column names and every data row
 * index is shifted down by one. Names are computed once in the constructor, and reads outside the
 * table return null.
 */
package com.lorvotor.reportplus.DataProviders.Excel;

import com.lorvotor.controls.ISourceInMemoryData;

import java.util.ArrayList;
import java.util.List;

public class ExcelSourceInMemoryData implements ISourceInMemoryData {

    private InMemoryDataTable _table;
    private boolean _headersInFirstRow;
    private List<String> _columnNames;

    public ExcelSourceInMemoryData(InMemoryDataTable table, boolean headersInFirstRow) {
        _table = table;
        _headersInFirstRow = headersInFirstRow;
        calcColumnNames();
    }

    @Override
    public int getColumnCount() {
        return _table.getColumnCount();
    }

    @Override
    public int getRowCount() {
        // With labels, five stored rows report four data rows; an empty table stays at zero.
        int rowCount = _table.getRows().size();
        if (rowCount > 0 && _headersInFirstRow) {
            rowCount--; // skip first row in case of headers
        }
        return rowCount;
    }

    @Override
    public boolean isEmptyCell(int row, int col) {
        Object o = getDataAt(row, col);
        // Null and empty-string cells both count as empty.
        return o == null || o.equals("");
    }

    @Override
    public Object getDataAt(int row, int col) {
        // Row 0 maps to stored row 1 when labels occupy stored row 0; short or missing rows give
        // null.
        int r = _headersInFirstRow ? row + 1 : row;
        List<List<Object>> rows = _table.getRows();
        List<Object> rowData = r < rows.size() ? rows.get(r) : null;
        return rowData != null && col < rowData.size() ? rowData.get(col) : null;
    }

    @Override
    public String getColumnName(int col) {
        // Columns past the label row, or all columns when there are no labels, are named COL
        // followed by the index.
        return col < _columnNames.size() ? _columnNames.get(col) : "COL " + col;
    }

    private void calcColumnNames() {
        _columnNames = new ArrayList<>();
        if (_headersInFirstRow) {
            List<List<Object>> rows = _table.getRows();
            List<Object> firstRow = rows.size() > 0 ? rows.get(0) : null;
            int colsCount = firstRow != null ? firstRow.size() : 0;
            // Blank labels become COL n, and duplicates get a counter suffix, so Amount, Amount,
            // Amount become Amount, Amount_2, Amount_3.
            for (int col = 0; col < colsCount; col++) {
                Object o = firstRow.get(col);
                String name = o == null ? null : o.toString();
                if (name == null || name.trim().length() == 0) {
                    name = "COL " + col;
                }
                int r = 2;
                String origColName = name;
                while (_columnNames.contains(name)) {
                    name = origColName + "_" + r;
                    r++;
                }
                _columnNames.add(name);
            }
        }
    }
}
