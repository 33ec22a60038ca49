/*
 * Presents a list of rows from the controls layer as engine IDataRow objects without converting
 * them up front. Each read path (get, iterator, subList, toArray) runs an inner row through
 * convertRow at the moment it is read. convertRow turns Calendar values into Dates, maps the
 * string "null" to a null value, and fixes up formatted text using the column metadata passed in
 * with the rows. The inner list is held by reference, so size and contents track it. clear and
 * moveRowToTheEnd write through to it, while most other mutators and search methods throw.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.IDataCell;
import com.lorvotor.controls.NotImplementedException;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

// Read-only view that converts the underlying rows on access
class DataRowsWrapperList implements List<IDataRow> {
    /**
     * Column metadata is matched to cells by position: cell c uses entry c, and cells past the end
     * of the metadata get no time formatting.
     */
    private List<com.lorvotor.controls.IDataRow> _inner;
    private List<ColumnMetadata> _metadata;

    public DataRowsWrapperList(List<com.lorvotor.controls.IDataRow> inner, List<ColumnMetadata> metadata){
        this._inner = inner;
        this._metadata = metadata;
    }

    @Override
    public void add(int i, IDataRow t) {
        throw new NotImplementedException();
    }

    @Override
    public boolean add(IDataRow t) {
        throw new NotImplementedException();
    }

    /**
     * Reorders the inner list in place: the row at index is removed and appended, so the rows
     * after it shift down by one. For rows A,B,C, moveRowToTheEnd(0) leaves B,C,A.
     */
    public void moveRowToTheEnd(int index) {
        com.lorvotor.controls.IDataRow row = _inner.get(index);
        _inner.remove(index);
        _inner.add(row);
    }

    @Override
    public boolean addAll(int location, Collection<? extends IDataRow> collection) {
        throw new NotImplementedException();
    }

    @Override
    public boolean addAll(Collection<? extends IDataRow> collection) {
        throw new NotImplementedException();
    }

    @Override
    public void clear() {
        _inner.clear();
    }

    @Override
    public boolean contains(Object o) {
        throw new NotImplementedException();
    }

    @Override
    public boolean containsAll(Collection<?> objects) {
        throw new NotImplementedException();
    }

    /**
     * Converts on each call, so two get(i) calls return different objects, and edits to a returned
     * row never reach the inner list.
     */
    @Override
    public IDataRow get(int i) {
        return convertRow(_inner.get(i));
    }

    @Override
    public int indexOf(Object o) {
        throw new NotImplementedException();
    }

    @Override
    public boolean isEmpty() {
        return _inner.size() == 0;
    }

    /**
     * Lazy iterator over the inner list that converts one row per next(); remove() is not
     * supported.
     */
    @Override
    public Iterator<IDataRow> iterator() {
        return new Iterator<IDataRow>() {
            Iterator<com.lorvotor.controls.IDataRow> it = _inner.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public IDataRow next() {
                return convertRow(it.next());
            }

            @Override
            public void remove() {
                throw new NotImplementedException();
            }
        };
    }

    @Override
    public int lastIndexOf(Object o) {
        throw new NotImplementedException();
    }

    @Override
    public ListIterator<IDataRow> listIterator() {
        throw new NotImplementedException();
    }

    @Override
    public ListIterator<IDataRow> listIterator(int i) {
        throw new NotImplementedException();
    }

    @Override
    public IDataRow remove(int i) {
        throw new NotImplementedException();
    }

    @Override
    public boolean remove(Object o) {
        throw new NotImplementedException();
    }

    @Override
    public boolean removeAll(Collection<?> objects) {
        throw new NotImplementedException();
    }

    @Override
    public boolean retainAll(Collection<?> objects) {
        throw new NotImplementedException();
    }

    @Override
    public IDataRow set(int i, IDataRow t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return _inner.size();
    }

    /**
     * Builds a new, detached ArrayList of converted rows from start (inclusive) to end (exclusive)
     * rather than a live view, so later changes to the inner list do not show in it.
     */
    @Override
    public List<IDataRow> subList(int start, int end) {
        List<IDataRow> subList = new ArrayList<>();

        for (int i = start; i < end; i++) {
            subList.add(convertRow(_inner.get(i)));
        }

        return subList;
    }

    @Override
    public Object[] toArray() {
        IDataRow[] arr = new IDataRow[_inner.size()];
        for (int i = 0; i < _inner.size(); i++) {
            arr[i] = convertRow(_inner.get(i));
        }
        return arr;
    }

    /**
     * Fills the caller's array only when its length equals size exactly. Any other length, larger
     * or smaller, returns a fresh IDataRow[] from toArray() instead, cast to T[].
     */
    @Override
    public <T> T[] toArray(T[] array) {
        int count = _inner.size();
        if (array.length == count) {
            for (int i = 0; i < count; i++) {
                array[i] = (T)convertRow(_inner.get(i));
            }
        } else {
            array = (T[])toArray();
        }

        return array;
    }

    /**
     * Produces a new DataRow of DataCells, one per inner column. Each cell keeps the inner cell's
     * total flag, but the row itself is built with the default non-total flag.
     */
    private IDataRow convertRow(com.lorvotor.controls.IDataRow baseRow){
        final int colCount = baseRow.getCount();
        List<DataCell> cells = new ArrayList<DataCell>();
        for (int c=0; c < colCount; c++) {
            IDataCell baseCell = baseRow.getItem(c);
            Object value = convertValue(baseCell.getBoxedValue());
            // Formatting receives the already converted value, so a Calendar has become a Date by
            // the time formatValue runs its TIME check.
            DataCell cell = new DataCell(value, formatValue(value, baseCell.getFormattedValue(), c), baseCell.getIsTotal());
            cells.add(cell);
        }

        return new DataRow(cells);
    }

    // Calendars become Dates; the literal string "null" becomes null
    private static Object convertValue(Object value) {
        if (value instanceof Calendar) {
            value = ((Calendar)value).getTime();
        } else if (value instanceof String && "null".equals(value)) {
            value = null;
        }

        return value;
    }

    /**
     * Only fills in or clears formatted text; a non-null formatted string other than the two
     * special cases passes through unchanged.
     */
    private String formatValue(Object value, String formattedValue, int column) {
        // A missing formatted value in a TIME column that holds a Date is rendered as 24-hour
        // HH:mm:ss, for example 14:05:09, while other types keep a null formatted value.
        if (column < _metadata.size() && formattedValue == null) {
            ColumnMetadata columnMetadata = _metadata.get(column);
            if (columnMetadata.getDataType() == DashboardDataType.TIME && value instanceof Date) {
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                formattedValue = timeFormatter.format((Date)value);
            }
        } else if (formattedValue != null && (formattedValue.equals("null") || formattedValue.startsWith("com.lorvotor.controls.TotalValue"))) {
            formattedValue = null;
        }

        return formattedValue;
    }
}
