package com.lorvotor.reportplus.DataProviders.Csv;

import com.lorvotor.controls.ISourceInMemoryData;

import java.util.List;

/**
 * Read view over CSV records already split into fields, for type inference. The header row is not
 * among the rows; its names come in separately.
 */
public class CsvSourceInMemoryData implements ISourceInMemoryData {

    private List<String> _columnNames;
    private List<List<String>> _rows;

    public CsvSourceInMemoryData(List<String> columnNames, List<List<String>> rows) {
        _columnNames = columnNames;
        _rows = rows;
    }

    @Override
    public int getColumnCount() {
        return _columnNames.size();
    }

    @Override
    public String getColumnName(int col) {
        return _columnNames.get(col);
    }

    @Override
    public Object getDataAt(int row, int col) {
        List<String> rowData = row < _rows.size() ? _rows.get(row) : null;
        // Rows or columns past the stored data read as null instead of throwing.
        return rowData != null && col < rowData.size() ? rowData.get(col) : null;
    }

    @Override
    public int getRowCount() {
        return _rows.size();
    }

    @Override
    public boolean isEmptyCell(int row, int col) {
        Object o = getDataAt(row, col);
        return o == null || o.equals("");
    }
}
