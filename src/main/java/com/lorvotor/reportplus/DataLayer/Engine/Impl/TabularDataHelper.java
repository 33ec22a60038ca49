/*
 * Static bridge from the engine's ITabularData to the controls library's TabularDataHelper. Most
 * methods unwrap a TabularData to its inner controls table with getBaseTabularData, forward the
 * call, and convert the result back through WrappingUtils or into engine types such as
 * DashboardDataType, MinMaxRange or Date. getCell and sortTabularData instead read rows directly
 * through the ITabularData interface. sortTabularData copies the rows and orders them with a
 * multi-key comparator built from numericValue, compareObjects and isGrandTotal, which keeps total
 * rows at the end.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.DataType;
import com.lorvotor.controls.TabularDataAxisCell;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.FilterSpec;
import com.lorvotor.reportplus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adapts engine ITabularData to the static helpers in com.lorvotor.controls. Every method that
 * calls getBaseTabularData throws RuntimeException unless it is given a TabularData, and null also
 * throws.
 */
public class TabularDataHelper {
    public static int getColumnIndex(ITabularData tabularData, String columnName) {
        return com.lorvotor.controls.TabularDataHelper.getColumnIndex(getBaseTabularData(tabularData), columnName);
    }

    public static int resolveColumnIndexForFieldName(ITabularData tabularData, String fieldName) {
        return com.lorvotor.controls.TabularDataHelper.resolveColumnIndex(getBaseTabularData(tabularData), fieldName, true, DataType.ANY, false);
    }

    /**
     * Same lookup as the overload above, but restricted to the controls DataType that
     * WrappingUtils maps columnType to, instead of DataType.ANY.
     */
    public static int resolveColumnIndexForFieldName(ITabularData tabularData, String fieldName, DashboardDataType columnType) {
        return com.lorvotor.controls.TabularDataHelper.resolveColumnIndex(getBaseTabularData(tabularData), fieldName, true, WrappingUtils.getDataLayerDataType(columnType), false);
    }

    public static int resolveFirstNumberColumn(ITabularData tabularData) {
        return com.lorvotor.controls.TabularDataHelper.getFirstNumericColumnIndex(getBaseTabularData(tabularData));
    }

    public static int[] getNumberColumns(ITabularData tabularData) {
        return com.lorvotor.controls.TabularDataHelper.getAllNumericColumns(getBaseTabularData(tabularData));
    }

    /**
     * The controls column type is translated back to the engine's DashboardDataType through
     * WrappingUtils.
     */
    public static DashboardDataType resolveColumnType(ITabularData tabularData, int columnIndex) {
        return WrappingUtils.getColumnType(com.lorvotor.controls.TabularDataHelper.getColumnType(getBaseTabularData(tabularData), columnIndex));
    }

    public static String resolveColumnName(ITabularData tabularData, int columnIndex) {
        return com.lorvotor.controls.TabularDataHelper.getColumnName(getBaseTabularData(tabularData), columnIndex);
    }

    public static int resolveFirstNonNumericColumn(ITabularData tabularData) {
        return com.lorvotor.controls.TabularDataHelper.getFirstNonNumericColumnIndex(getBaseTabularData(tabularData));
    }

    public static int resolveFirstDateColumn(ITabularData tabularData) {
        return com.lorvotor.controls.TabularDataHelper.getFirstTimeBasedColumn(getBaseTabularData(tabularData));
    }

    public static String getCellStringValue(ITabularData tabularData, int rowIndex, int columnIndex) {
        return com.lorvotor.controls.TabularDataHelper.getCellStringValue(getBaseTabularData(tabularData), rowIndex, columnIndex);
    }

    public static String getCellFormattedValue(ITabularData tabularData, int rowIndex, int columnIndex) {
        return com.lorvotor.controls.TabularDataHelper.getCellFormattedValue(getBaseTabularData(tabularData), rowIndex, columnIndex);
    }

    public static Number getCellNumberValue(ITabularData tabularData, int rowIndex, int columnIndex) {
        return com.lorvotor.controls.TabularDataHelper.getCellNumericValue(getBaseTabularData(tabularData), rowIndex, columnIndex);
    }

    public static Calendar getCellCalendarValue(ITabularData tabularData, int rowIndex, int columnIndex) {
        return com.lorvotor.controls.TabularDataHelper.getCellDateTimeValue(getBaseTabularData(tabularData), rowIndex, columnIndex);
    }

    /**
     * Built on getCellCalendarValue; a null Calendar stays null rather than being converted.
     */
    public static Date getCellDateValue(ITabularData tabularData, int rowIndex, int columnIndex) {
        Calendar cal = getCellCalendarValue(tabularData, rowIndex, columnIndex);
        return cal == null ? null : cal.getTime();
    }

    /**
     * Reads the row straight from the ITabularData interface without getBaseTabularData, so any
     * implementation works here as long as the cell at that position is an engine IDataCell;
     * out-of-range indexes fail in the row or cell lookups.
     */
    public static IDataCell getCell(ITabularData tabularData, int rowIndex, int columnIndex) {
        return (IDataCell) tabularData.getRowAt(rowIndex).getCells().get(columnIndex);
    }

    /**
     * Returns null when the controls helper gives no range or the range has no minimum; otherwise
     * both bounds are converted to double, e.g. a range of Integer 3 to Integer 12 becomes 3.0 to
     * 12.0.
     */
    public static MinMaxRange findMinMax(ITabularData tabularData, int columnIndex) {
        com.lorvotor.controls.MinMaxRange r = com.lorvotor.controls.TabularDataHelper.getColumnMinMax(getBaseTabularData(tabularData), columnIndex);
        return r != null && r.getMinimumValue() != null ? new MinMaxRange(r.getMinimumValue().doubleValue(), r.getMaximumValue().doubleValue()) : null;
    }

    public static String getColumnHeaderValue(ITabularData tabularData, int columnIndex) {
        return com.lorvotor.controls.TabularDataHelper.getColumnHeaderValue(getBaseTabularData(tabularData), columnIndex);
    }

    /**
     * Unwrapping step shared by the forwarding methods: the controls helpers accept only the inner
     * controls table, which TabularData.getInnerTabularData exposes.
     */
    private static com.lorvotor.controls.ITabularData getBaseTabularData(ITabularData tabularData) {
        if (!(tabularData instanceof TabularData)) {
            throw new RuntimeException("Invalid tabular data: " + (tabularData == null ? null : tabularData.getClass().getName()));
        }
        return ((TabularData) tabularData).getInnerTabularData();
    }

    /**
     * Unwraps a cell to its raw value so compareObjects sees Strings, Doubles or Dates rather than
     * cell objects. Controls cells give getBoxedValue, engine cells give getValue, and anything
     * else passes through unchanged. The controls check runs first, so an object implementing both
     * interfaces uses getBoxedValue.
     */
    private static Object numericValue(Object object) {
        if (object instanceof com.lorvotor.controls.IDataCell) {
            object = ((com.lorvotor.controls.IDataCell) object).getBoxedValue();
        } else if (object instanceof IDataCell) {
            object = ((IDataCell) object).getValue();
        }
        return object;
    }

    /**
     * Null-first ordering: null equals null and sorts before any value. Two Strings compare
     * ignoring case, two Doubles or two Dates by natural order, and any other pair by the
     * case-insensitive text of toString, so a Double 10.0 and a Long 9 compare as "10.0" and "9"
     * and 10.0 comes first.
     */
    private static int compareObjects(Object objectA, Object objectB) {
        return objectA == null ? objectB == null ? 0 : -1 : objectB == null ? 1 :
                objectA instanceof String && objectB instanceof String ? ((String) objectA).compareToIgnoreCase((String) objectB) :
                objectA instanceof Double && objectB instanceof Double ? ((Double) objectA).compareTo((Double) objectB) :
                objectA instanceof Date && objectB instanceof Date ? ((Date) objectA).compareTo((Date) objectB) :
                objectA.toString().compareToIgnoreCase(objectB.toString());
    }

    /**
     * A row counts as a total when its first cell is a controls axis cell flagged as total, or an
     * engine cell that is either flagged as total or whose formatted text equals the localized
     * grand_total string from the App resources. The row must have at least one cell.
     */
    private static boolean isGrandTotal(IDataRow row) {
        Object obj = row.getCells().get(0);
        return obj instanceof TabularDataAxisCell ? ((TabularDataAxisCell) obj).getIsTotal() :
                obj instanceof IDataCell ? (((IDataCell) obj).isTotal() || App.getContext().getString(R.string.grand_total).equals(((IDataCell) obj).getFormattedValue())) :
                false;
    }

    /**
     * Returns a new list holding the same row objects, so the caller's row list keeps its order.
     * Keys in sorts apply in list order, each later key only breaking ties of the earlier ones;
     * with an empty sorts list every pair compares equal, and since Collections.sort is stable the
     * copy keeps the input order.
     */
    public static ArrayList sortTabularData(ITabularData tabularData, final List<FilterSpec> sorts) {
        ArrayList clonedData = new ArrayList(tabularData.getRows());
        final HashMap<String, Integer> mappedColumns = new HashMap<>();
        int currentIndex = 0;
        // Maps each column label to its position; if two columns share a label, the later position
        // wins.
        for (IColumnMetadata colMetadata: tabularData.getMetadata()) {
            mappedColumns.put(colMetadata.getColumnLabel(), currentIndex++);
        }
        Collections.sort(clonedData, new Comparator() {
            public int compare(Object objectA, Object objectB) {
                IDataRow fRow = (IDataRow)objectA;
                IDataRow sRow = (IDataRow)objectB;
                for (FilterSpec sort : sorts) {
                    // grand total rows always sort last
                    if (isGrandTotal(fRow)) {
                        return isGrandTotal(sRow) ? 0 : 1;
                    }
                    if (isGrandTotal(sRow)) {
                        return -1;
                    }
                    // The sort's fieldName is matched against column labels, not field IDs.
                    int index = mappedColumns.get(sort.fieldName);
                    Object f = numericValue(fRow.getCells().get(index));
                    Object s = numericValue(sRow.getCells().get(index));
                    // Only the exact, case-sensitive string "asc" sorts ascending; any other value
                    // swaps the arguments and sorts descending.
                    int cmp = sort.fieldSorting.equals("asc") ? compareObjects(f, s) : compareObjects(s, f);
                    // A non-zero result decides the order; a tie moves on to the next sort key.
                    if (cmp != 0) {
                        return cmp;
                    }
                }
                return 0;
            }
        });
        return clonedData;
    }
}
