/*
 * Static helpers that read cell values and column metadata from an ITabularData result and
 * interpret a widget's data spec, either a tabular spec with a summarization (pivot) or an XMLA
 * spec. In a pivot, the dimension columns come first and the value columns follow, repeating in
 * visible-value order, so several methods map a grid column to a value with (column -
 * dimensionCount) % visibleValues. For number display, getFormattingSpecForColumn picks a spec and
 * getUnitsFormatLabel turns the value into text. For conditional formatting, resolveRange or
 * findMinMax builds a MinMaxRange and findBandFor splits it into three bands. The only shared
 * state is a static date formatter whose pattern is reset before each use.
 */
package com.lorvotor.reportplus.DataLayer;

import com.lorvotor.controls.TabularDataAxisCell;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.Bound;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardBandType;
import com.lorvotor.reportplus.DashboardModel.DashboardBoundValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.DashboardNumberFormattingType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.Field;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.SummarizationBaseField;
import com.lorvotor.reportplus.DashboardModel.SummarizationDimensionField;
import com.lorvotor.reportplus.DashboardModel.SummarizationSpec;
import com.lorvotor.reportplus.DashboardModel.SummarizationValueField;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaMeasure;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DataCell;
import com.lorvotor.reportplus.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DataManagerHelper {
    /**
     * Shared by getCellValueForGlobalFilter, which calls applyPattern before every format, so the
     * pattern left behind by the last call must never be relied on. It uses the default locale and
     * time zone.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat();

    /**
     * Thresholds used only by getUnitsFormattedValue to pick the M and K suffixes;
     * getUnitsFormatLabel uses its own literals.
     */
    private static double million = 1000000;
    private static double thousand = 1000;


    /**
     * The STRING1 type is passed only to fill the parameter; with useColumnType false the type
     * filter in the third matching pass is off.
     */
    public static int resolveColumnIndexForFieldName(ITabularData data, String fieldName) {

        return resolveColumnIndexForFieldName(data, fieldName, DashboardDataType.STRING1, false);
    }

    /**
     * Same three-pass lookup, but in the third pass a column whose data type differs from
     * columnType is skipped. The first two passes ignore the type.
     */
    public static int resolveColumnIndexForFieldName(ITabularData data, String fieldName, DashboardDataType columnType) {

        return resolveColumnIndexForFieldName(data, fieldName, columnType, true);
    }

    /**
     * Null for XMLA or any other spec, and also for a tabular spec with no summarization. Callers
     * treat null as "not a pivot".
     */
    public static SummarizationSpec getSummarizationSpec(Widget widget)
    {
        return widget.dataSpec instanceof TabularDataSpec ? ((TabularDataSpec)widget.dataSpec).summarizationSpec : null;
    }

    public static XmlaDataSpec getXmlaSpec(Widget widget)
    {
        return widget.dataSpec instanceof XmlaDataSpec ? ((XmlaDataSpec)widget.dataSpec) : null;
    }

    /**
     * Keeps the spec's order, because a value's position in this list is its offset within each
     * repeating block of value columns. A null spec gives an empty list, which lets callers skip
     * null checks.
     */
    private static ArrayList<SummarizationValueField> getVisibleValuesInSummarizationSpec(SummarizationSpec spec)
    {
        ArrayList<SummarizationValueField> visibleValues = new ArrayList<>();

        if (spec != null)
        {
            for (SummarizationValueField valueField : spec.values)
            {
                if (!valueField.isHidden)
                    visibleValues.add(valueField);
            }
        }
        return visibleValues;
    }

    /**
     * XMLA counterpart of the method above. It has the same order rule and returns an empty list
     * for a null spec.
     */
    private static ArrayList<XmlaMeasure> getVisibleValuesInXmlaSpec(XmlaDataSpec spec)
    {
        ArrayList<XmlaMeasure> visibleValues = new ArrayList<>();

        if (spec != null)
        {
            for (XmlaMeasure measure : spec.measures)
            {
                if (!measure.isHidden)
                    visibleValues.add(measure);
            }
        }
        return visibleValues;
    }

    /**
     * Get all values in a pivot
     * for tabular will be the value names
     * for xmla will be the measure unique names or captions
     */
    public static ArrayList<String> getVisibleValuesInPivotWithUniqueName(Widget widget, boolean withUniqueName)
    {
        SummarizationSpec summarizationSpec = getSummarizationSpec(widget);
        XmlaDataSpec xmlaDataSpec = getXmlaSpec(widget);
        ArrayList<String> names = new ArrayList<>();

        // The tabular summarization is checked first, so the XMLA branch runs only for XMLA specs.
        // withUniqueName has no effect on tabular names, which are always field names.
        if (summarizationSpec != null)
        {
            ArrayList<SummarizationValueField> values = getVisibleValuesInSummarizationSpec(summarizationSpec);

            for (SummarizationValueField v : values)
            {
                names.add(v.fieldName);
            }
        }
        else if (xmlaDataSpec != null)
        {
            ArrayList<XmlaMeasure> measures = getVisibleValuesInXmlaSpec(xmlaDataSpec);

            for (XmlaMeasure m : measures)
            {
                names.add(withUniqueName ? m.uniqueName : m.caption);
            }
        }
        return names;
    }

    /**
     * Counts the leading dimension columns of a pivot's output. For XMLA this is the number of row
     * fields. For tabular pivots, ad hoc row fields share one column.
     */
    public static int getNumberofDimensionColumns(Widget widget)
    {
        SummarizationSpec summarizationSpec = getSummarizationSpec(widget);
        XmlaDataSpec xmlaDataSpec = getXmlaSpec(widget);

        int i = 0;

        if (summarizationSpec != null)
        {
            int adhocFields = 0;

            // A null adHocFields treats every row field as ad hoc. For example, 3 row fields with
            // no setting give 3 - 3 + 1 = 1 column, and 0 row fields give 0.
            if (summarizationSpec.adHocFields != null)
            {
                // The clamp keeps the count within the number of row fields. For example, 4 rows
                // with adHocFields 2 give 4 - 2 + 1 = 3 columns, and adHocFields 9 with 4 rows
                // gives 1.
                adhocFields = Math.min(summarizationSpec.rows.size(), summarizationSpec.adHocFields);
            }
            else
            {
                adhocFields = summarizationSpec.rows.size();
            }

            if (adhocFields > 0)
            {
                i = summarizationSpec.rows.size() - adhocFields + 1;
            }
            else i = summarizationSpec.rows.size();
        }
        else if (xmlaDataSpec != null)
        {
            i = xmlaDataSpec.rows.size();
        }
        return i;
    }


    /**
     * Labels come back in metadata order, so index i matches data column i.
     */
    public static ArrayList<String> getColumnNames(ITabularData data)
    {
        ArrayList<String> columnNames = new ArrayList<>();

        for (IColumnMetadata columnMetadata : data.getMetadata())
        {
            columnNames.add(columnMetadata.getColumnLabel());
        }
        return columnNames;
    }

    /**
     * Hidden values and measures are not counted. A widget that has neither a tabular
     * summarization nor an XMLA spec gives 0.
     */
    public static int getNumberOfValues(Widget widget)
    {
        SummarizationSpec summarizationSpec = getSummarizationSpec(widget);
        XmlaDataSpec xmlaDataSpec = getXmlaSpec(widget);

        int count = summarizationSpec != null ? getVisibleValuesInSummarizationSpec(summarizationSpec).size()
            : xmlaDataSpec != null ? getVisibleValuesInXmlaSpec(xmlaDataSpec).size() : 0;

        return count;
    }

    /**
     * True only when row and column lists are both non-null and non-empty and at least one value
     * is visible. A tabular spec with no summarization gives false.
     */
    public static boolean hasRowsColumnsAndValuesInPivot(Widget widget)
    {
        boolean result = false;

        if (widget.dataSpec instanceof TabularDataSpec)
        {
            SummarizationSpec spec = getSummarizationSpec(widget);
            result = spec != null && spec.rows != null && spec.columns != null
                && spec.rows.size() > 0 && spec.columns.size() > 0
                && getVisibleValuesInSummarizationSpec(spec).size() > 0;
        }
        else if (widget.dataSpec instanceof XmlaDataSpec)
        {
            XmlaDataSpec spec = getXmlaSpec(widget);
            result = spec != null && spec.rows != null && spec.columns != null
                && spec.rows.size() > 0 && spec.columns.size() > 0
                && getVisibleValuesInXmlaSpec(spec).size() > 0;
        }
        return result;
    }

    /**
     * Like hasRowsColumnsAndValuesInPivot, except column fields are not required.
     */
    public static boolean hasRowsAndValuesInPivot(Widget widget)
    {
        boolean result = false;

        if (widget.dataSpec instanceof TabularDataSpec)
        {
            SummarizationSpec spec = getSummarizationSpec(widget);
            result = spec != null && spec.rows != null
                && spec.rows.size() > 0
                && getVisibleValuesInSummarizationSpec(spec).size() > 0;
        }
        else if (widget.dataSpec instanceof XmlaDataSpec)
        {
            XmlaDataSpec spec = getXmlaSpec(widget);
            result = spec != null && spec.rows != null
                && spec.rows.size() > 0
                && getVisibleValuesInXmlaSpec(spec).size() > 0;
        }
        return result;
    }

    /**
     * Returns the position of the named value among the visible values. Tabular specs match
     * fieldName exactly and return -1 when nothing matches. XMLA specs match uniqueName.
     */
    public static int getIndexForValueField(Widget widget, String name)
    {
        int result = -1;

        if (widget.dataSpec instanceof TabularDataSpec)
        {
            SummarizationSpec spec = getSummarizationSpec(widget);
            ArrayList<SummarizationValueField> visibleValues = getVisibleValuesInSummarizationSpec(spec);

            int i = 0;
            for (SummarizationValueField valueField : visibleValues)
            {
                if (valueField.fieldName.equals(name))
                {
                    // Returns straight from the loop; only the XMLA branch uses result and break.
                    return i;
                }
                i++;
            }
        }
        else if (widget.dataSpec instanceof XmlaDataSpec)
        {
            XmlaDataSpec spec = getXmlaSpec(widget);
            ArrayList<XmlaMeasure> visibleMeasures = getVisibleValuesInXmlaSpec(spec);

            int i=0;
            for (XmlaMeasure measure : visibleMeasures)
            {
                if (measure.uniqueName.equals(name))
                {
                    result = i;
                    break;
                }
                i++;
            }
            // fall back to the first measure when no measure matches
            if (result == -1 && visibleMeasures.size() > 0) result = 0;
        }
        return result;
    }

    /**
     * Returns the cell's number only when the column belongs to the given visible value, and 0.0
     * otherwise. For example, 2 dimension columns, 3 visible values and column 7 give adjusted
     * column 5, and 5 % 3 = 2, so only valueIndex 2 reads the cell.
     */
    public static double getValueForValueFieldAtIndex(ITabularData data, Widget widget, int valueIndex, int row, int column)
    {
        double d = 0.0;

        // Uses the ad-hoc-aware count, which can be smaller than the number of row fields that
        // isDimensionColumn counts.
        int dimensionColumns = getNumberofDimensionColumns(widget);

        int valuesCount = 0;

        if (widget.dataSpec instanceof TabularDataSpec)
        {
            SummarizationSpec spec = getSummarizationSpec(widget);
            valuesCount = getVisibleValuesInSummarizationSpec(spec).size();
        }
        else if (widget.dataSpec instanceof XmlaDataSpec)
        {
            XmlaDataSpec spec = getXmlaSpec(widget);
            valuesCount = getVisibleValuesInXmlaSpec(spec).size();
        }
        else return d;

        // A pivot with no dimension columns, or with no visible values, yields 0.0 for every cell.
        // This return also keeps the modulo below from dividing by zero.
        if (valuesCount == 0 || dimensionColumns == 0)
            return d;

        int adjustedColumn = column - dimensionColumns;

        if (adjustedColumn >= 0)
        {
            if ((adjustedColumn  % valuesCount) == valueIndex)
            {
                // canBeNull is false here, so an empty cell reads as 0.0. Text that does not parse
                // as a number reads as NaN.
                d = getCellNumberValue(data, row, column);
            }
        }

        return d;
    }

    /**
     * Compares against the raw number of row fields, not the ad hoc count from
     * getNumberofDimensionColumns. A tabular pivot with null rows, or a widget with neither spec,
     * gives false.
     */
    public static boolean isDimensionColumn(Widget widget, int column)
    {
        boolean result = false;

        SummarizationSpec summarizationSpec = getSummarizationSpec(widget);
        XmlaDataSpec xmlaSpec = getXmlaSpec(widget);

        if (summarizationSpec != null && summarizationSpec.rows != null)
        {
            result = column < summarizationSpec.rows.size();
        }
        else if (xmlaSpec != null)
        {
            result = column < xmlaSpec.rows.size();
        }

        return result;
    }

    /**
     * Decides from the first cell of the row only. When the metadata has no columns, the row is
     * never read and the result is false.
     */
    public static boolean isGrandTotalRow(ITabularData data, int row)
    {
        boolean result = false;

        if (data.getMetadata().size() != 0)
        {
            IDataRow dataRow = data.getRowAt(row);

            Object objectCell = dataRow.getCells().get(0);

            if (objectCell instanceof TabularDataAxisCell)
            {
                TabularDataAxisCell cell = (TabularDataAxisCell)objectCell;
                // Axis cells carry their own total flag. Data cells are total when flagged, or
                // when their formatted text equals the app's localized grand total string.
                result = cell.getIsTotal();
            }
            else if (objectCell instanceof IDataCell)
            {
                result =
                    ((IDataCell) objectCell).isTotal()
                    ||
                        App.getContext().getString(R.string.grand_total).equals(((IDataCell) objectCell).getFormattedValue());
            }


        }
        return result;
    }

    /**
     * Tries three passes in order, and the first hit wins. Pass 1 compares labels, ignoring case.
     * Pass 2 checks whether the source column name and the field name contain each other. Pass 3
     * takes the last space-separated word of the field name and looks for it inside source names.
     * A null field name gives -1.
     */
    public static int resolveColumnIndexForFieldName(ITabularData data, String fieldName,
                                                     DashboardDataType columnType,
                                                     boolean useColumnType
    )
    {
        if (fieldName == null) return -1;
        List<? extends IColumnMetadata> columns = data.getMetadata();

        // try resolve column
        int i = 0;
        // Pass 1 finds an exact label match, ignoring case. The type filter never applies here.
        for (IColumnMetadata column : columns)
        {
            if(!column.getColumnLabel().toLowerCase().equals(fieldName.toLowerCase()))
            {
                i++;
                continue;
            }
            return i;
        }

        i = 0;
        for (IColumnMetadata column : columns)
        {
            // Containment is tested both ways. For example, field "Sales" matches source
            // "TotalSales", and field "sum of sales" matches source "Sales".
            if(!column.getColumnSourceInfo().getSourceColumnName().toLowerCase().contains(fieldName.toLowerCase()) &&
                !fieldName.toLowerCase().contains(column.getColumnSourceInfo().getSourceColumnName().toLowerCase() )
                    )
            {
                i++;
                continue;
            }
            return i;
        }

        // use the last space-separated word of the name
        String noSpaceName = fieldName.split(" ")[fieldName.split(" ").length - 1];

        i = 0;
        for (IColumnMetadata column : columns)
        {
            if(column.getColumnSourceInfo().getSourceColumnName().toLowerCase().contains(noSpaceName.toLowerCase() ))
            {
                // The index must still advance before continue, so that i stays equal to the
                // column position.
                if (useColumnType && column.getDataType() != columnType)
                {
                    i++;
                    continue;
                }
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * Index of the first NUMBER column, or -1 when there is none.
     */
    public static int resolveFirstNumberColumn(ITabularData data)
    {
        int valColIndex = -1;

        List<? extends IColumnMetadata> columns = data.getMetadata();
        int colCount = columns.size();

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if (colInfo.getDataType() == DashboardDataType.NUMBER)
            {
                valColIndex = i;
                break;
            }
        }

        return valColIndex;
    }

    /**
     * Indices of number columns, skipping labelColumnIndex. Passing -1 excludes none.
     */
    public static int[] getAllNumberColumns(ITabularData data, int labelColumnIndex)
    {
        ArrayList<Integer> columnList = new ArrayList<>();

        List<? extends IColumnMetadata> columns = data.getMetadata();

        // limit to 50 columns
        int colCount = Math.min(columns.size(), 50);

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if (i != labelColumnIndex && colInfo.getDataType() == DashboardDataType.NUMBER)
            {
                columnList.add(i);
            }
        }

        // Copied into a primitive array in the same ascending order as the list.
        int[] allCols = new int[columnList.size()];

        for(int i=0; i<allCols.length; i++)
        {
            allCols[i] = columnList.get(i);
        }

        return allCols;
    }

    /**
     * Unlike its neighbours, this method has no 50-column cap, so it can list more names than
     * getNumberColumnNames.
     */
    public static List<String> getAllNumericColumnNames(ITabularData data)
    {
        ArrayList<String> columnNames = new ArrayList<>();

        List<? extends IColumnMetadata> columns = data.getMetadata();

        for (IColumnMetadata column : columns)
        {
            if (column.getDataType() == DashboardDataType.NUMBER)
                columnNames.add(column.getColumnLabel());
        }
        return columnNames;
    }

    /**
     * Every non-NUMBER type counts as a label here, dates included. Only the first 50 columns are
     * read.
     */
    public static ArrayList<String> getLabelColumnNames(ITabularData data)
    {
        ArrayList<String> labelColumnNames = new ArrayList<>();

        List<? extends IColumnMetadata> columns = data.getMetadata();

        // limit to 50 columns
        int colCount = Math.min(columns.size(), 50);

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if(colInfo.getDataType() != DashboardDataType.NUMBER)
            {
                labelColumnNames.add(colInfo.getColumnLabel());
            }
        }

        return labelColumnNames;
    }

    /**
     * Uses the same filter and cap as getAllNumberColumns, so name i here pairs with index i
     * there.
     */
    public static ArrayList<String> getNumberColumnNames(ITabularData data, int labelColumnIndex)
    {
        ArrayList<String> numberColumnNames = new ArrayList<>();

        List<? extends IColumnMetadata> columns = data.getMetadata();

        // limit to 50 columns
        int colCount = Math.min(columns.size(), 50);

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if (i != labelColumnIndex && colInfo.getDataType() == DashboardDataType.NUMBER)
            {
                numberColumnNames.add(colInfo.getColumnLabel());
            }
        }

        return numberColumnNames;
    }

    /**
     * Returns the metadata objects themselves, typed as Object, for the NUMBER columns among the
     * first 50.
     */
    public static ArrayList<Object> getNumberColumns(ITabularData data)
    {
        ArrayList<Object> numericColumns = new ArrayList<>();

        List<? extends IColumnMetadata> columns = data.getMetadata();

        // limit to 50 columns
        int colCount = Math.min(columns.size(), 50);

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if (colInfo.getDataType() == DashboardDataType.NUMBER)
            {
                numericColumns.add(colInfo);
            }
        }

        return numericColumns;
    }

    /**
     * The index is not checked. An index out of range, -1 included, makes List.get throw.
     */
    public static DashboardDataType resolveColumnType(ITabularData data, int colIndex)
    {
        List<? extends IColumnMetadata> columns = data.getMetadata();
        IColumnMetadata colInfo = columns.get(colIndex);
        return colInfo.getDataType();
    }

    public static String resolveColumnLabel(ITabularData data, int colIndex)
    {
        List<? extends IColumnMetadata> columns = data.getMetadata();
        IColumnMetadata colInfo = columns.get(colIndex);
        return colInfo.getColumnLabel();
    }

    /**
     * Null when every column is numeric, because the -1 index is never passed on.
     */
    public static String resolveFirstColumnLabel(ITabularData data)
    {
        int labelIndex = resolveFirstNonNumericColumn(data);
        return labelIndex == -1 ? null : resolveColumnLabel(data, labelIndex);
    }

    /**
     * Joins the column's name tuple with newlines. For example, ["Region", "Sales"] gives
     * "Region\nSales". An empty tuple gives "". Any exception, such as a bad index, gives null.
     */
    public static String resolveColumnName(ITabularData data, int colIndex)
    {
        try
        {
            List<? extends IColumnMetadata> columns = data.getMetadata();
            IColumnMetadata colInfo = columns.get(colIndex);
            List<String> nameArr = colInfo.getColumnNameTuple();
            String val = "";
            for (String element : nameArr)
            {
                // The separator is added only once val has text. So empty leading parts add no
                // newline: ["", "A"] gives "A".
                if (val.length() == 0)
                {
                    val += element;
                }
                else
                {
                    val += "\n" + element;
                }
            }
            return val;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * There is no -1 check here, but the -1 index throws inside resolveColumnName, is caught there
     * and becomes null.
     */
    public static String resolveFirstColumnName(ITabularData data)
    {
        int labelIndex = resolveFirstNonNumericColumn(data);
        return resolveColumnName(data, labelIndex);
    }

    /**
     * Index of the first column whose type is not NUMBER, or -1 when there is none.
     */
    public static int resolveFirstNonNumericColumn(ITabularData data)
    {
        int valColIndex = -1;

        List<? extends IColumnMetadata> columns = data.getMetadata();
        int colCount = columns.size();

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if (colInfo.getDataType() != DashboardDataType.NUMBER)
            {
                valColIndex = i;
                break;
            }
        }

        return valColIndex;
    }

    /**
     * Index of the first DATE, TIME or DATE_TIME column, or -1 when there is none.
     */
    public static int resolveFirstDateColumn(ITabularData data)
    {
        int dateColIndex = -1;

        List<? extends IColumnMetadata> columns = data.getMetadata();
        int colCount = columns.size();

        for (int i = 0; i < colCount; i++)
        {
            IColumnMetadata colInfo = columns.get(i);
            if (colInfo.getDataType() == DashboardDataType.DATE
                || colInfo.getDataType() == DashboardDataType.TIME
                || colInfo.getDataType() == DashboardDataType.DATE_TIME)
            {
                dateColIndex = i;
                break;
            }
        }

        return dateColIndex;
    }



    /**
     * The cast expects the engine's DataCell implementation. A null value gives null rather than
     * "null".
     */
    public static String getCellStringValue(ITabularData data, int r, int c)
    {
        IDataRow row = data.getRowAt(r);

        List<? extends IDataCell> cells = row.getCells();
        DataCell cell = (DataCell) cells.get(c);
        Object val = cell.getValue();
        return val != null ? val.toString() : null;
    }

    /**
     * Turns a cell value into a filter value. A null value gives null. A Date in a DATE_TIME
     * column becomes "yyyy-MM-dd HH:mm" text, a Date in a TIME column becomes "HH:mm" text, and a
     * Date in a DATE column is returned unchanged.
     */
    public static Object getCellValueForGlobalFilter(ITabularData data, int r, int c)
    {
        IDataRow row = data.getRowAt(r);

        List<? extends IDataCell> cells = row.getCells();
        DataCell cell = (DataCell) cells.get(c);
        Object val = cell.getValue();

        if (val == null)
        {
            return null;
        }

        if (val instanceof Date)
        {
            String dateFormat = null;

            DashboardDataType columnType = resolveColumnType(data, c);

            // A Date in a column of any other type leaves dateFormat null and falls through to
            // toString below.
            switch (columnType)
            {
                case DATE_TIME:
                    dateFormat = "yyyy-MM-dd HH:mm";
                    break;
                case DATE:
                    // Send as is for date fields
                    return val;
                case TIME:
                    dateFormat = "HH:mm";
                    break;
            }

            if (dateFormat != null)
            {
                // The shared formatter must be re-patterned every time, because the last call may
                // have left a different pattern on it.
                dateFormatter.applyPattern(dateFormat);

                return dateFormatter.format((Date)val);
            }
        }

        return val.toString();
    }

    /**
     * Never returns null. It tries the stored formatted text, then the raw value's toString, then
     * "".
     */
    public static String getCellFormattedValue(IDataCell cell)
    {
        String val = cell.getFormattedValue();

        if (val == null)
        {
            Object obj = cell.getValue();
            if (obj != null)
            {
                val = obj.toString();
            }
        }

        if (val == null)
        {
            val = "";
        }

        return val;
    }

    public static String getCellFormattedValue(ITabularData data, int r, int c, Widget model)
    {
        return getCellFormattedValue(data, r, c, false, model);
    }

    /**
     * Without a model, the stored formatted text wins when present. With a model, the stored text
     * is ignored and the raw value is formatted again: strings as they are, numbers through the
     * column's spec, and dates through the stored text. Any other value type gives "".
     */
    public static String getCellFormattedValue(ITabularData data, int r, int c, boolean mk, Widget model)
    {
        IDataRow row = data.getRowAt(r);

        List<? extends IDataCell> cells = row.getCells();
        DataCell cell = (DataCell) cells.get(c);

        DashboardDataType columnType = resolveColumnType(data, c);

        String val = model == null ? cell.getFormattedValue() : null;

        if (val == null)
        {
            Object obj = cell.getValue();
            if (obj != null)
            {
                if (obj instanceof String)
                {
                    val = obj.toString();
                }
                else if (obj instanceof Number)
                {
                    // The column index c is matched to visible fields or pivot value columns by
                    // getFormattingSpecForColumn. With a non-null model it always returns a spec,
                    // falling back to a default spec.
                    FormattingSpec spec = getFormattingSpecForColumn(c, model);

                    // With a null model the spec is null. So 1234.5 formats as "1235" with mk
                    // false, and as "1.23K" with mk true.
                    val = getUnitsFormatLabel(((Number) obj).doubleValue(), spec, mk);

                }
                else if (obj instanceof Date)
                {
                    val = cell.getFormattedValue();
                }
            }
        }

        if (val == null)
        {
            val = "";
        }

        return val;
    }

    /**
     * An empty cell reads as 0.0, never null.
     */
    public static Double getCellNumberValue(IDataCell cell)
    {
        return getCellNumberValue(cell,false);
    }

    /**
     * Numbers are converted directly. Other values are parsed from toString, so "12.5" gives 12.5
     * and "n/a" gives NaN. A null value gives null when canBeNull is true, or 0.0 otherwise.
     */
    public static Double getCellNumberValue(IDataCell cell, Boolean canBeNull)
    {
        Double d;

        Object val = cell.getValue();
        if (val instanceof  Number)
        {
            d = ((Number) val).doubleValue();
        }
        else if (val != null)
        {
            try
            {
                d = Double.parseDouble(val.toString());
            }
            catch (NumberFormatException e)
            {
                d = Double.NaN;
            }
        }
        else
        {
            d = canBeNull ? null : 0.0;
        }
        return d;
    }

    public static Double getCellNumberValue(ITabularData data, int r, int c)
    {
       return getCellNumberValue(data, r, c, false);
    }

    /**
     * The cast expects the engine's DataCell implementation, like the other index-based readers.
     */
    public static Double getCellNumberValue(ITabularData data, int r, int c, boolean canBeNull)
    {
        IDataRow row = data.getRowAt(r);

        List<? extends IDataCell> cells = row.getCells();
        DataCell cell = (DataCell)cells.get(c);
        return getCellNumberValue(cell, canBeNull);
    }


    /**
     * Expects a non-null cell value whose text getDateFromString can parse. The result is used
     * directly in Calendar.setTime.
     */
    public static Calendar getCellCalendarValue(ITabularData data, int r, int c)
    {
        IDataRow row = data.getRowAt(r);

        List<? extends IDataCell> cells = row.getCells();
        DataCell cell = (DataCell) cells.get(c);
        Object val = cell.getValue();
        return getCalendarFromString(val.toString());
    }

    public static Calendar getCalendarFromString(String val)
    {
        // Uses the default time zone and locale. When both date patterns fail, setTime receives
        // the null date.
        Calendar calendar = Calendar.getInstance();

        Date date = getDateFromString(val);

        calendar.setTime(date);

        return calendar;
    }

    /**
     * "yyyy-MM-dd'T'HH:mm:ss" is tried first, then "E MMM dd HH:mm:ss Z yyyy". Each failed parse
     * is reported to analytics, and null is returned when both fail. Day and month names are
     * parsed in English.
     */
    public static Date getDateFromString(String val)
    {
        Date obj = null;
        // A new formatter is made on each call, so this method does not touch the shared
        // dateFormatter.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            obj = format.parse(val);
        } catch (ParseException e) {
            String message = e.getMessage();
            Analytics.sendAnalyticException(
                "DataManagerHelper","getDateFromString",
                message);

            // The second pattern accepts text in the shape Date.toString produces, which is what
            // getCellDateValue passes when a cell holds a Date. In that case the first attempt
            // fails and is reported before this one runs.
            format = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
            try {
                obj = format.parse(val);
            } catch (ParseException f) {
                String message2 = f.getMessage();
                Analytics.sendAnalyticException(
                    "DataManagerHelper","getDateFromString",
                    message2);
            }
        }
        return obj;
    }

    /**
     * Expects a non-null cell value. The value goes through its text form, so a Date value is
     * re-parsed by the second pattern.
     */
    public static Date getCellDateValue(ITabularData data, int r, int c)
    {
        IDataRow row = data.getRowAt(r);

        List<? extends IDataCell> cells = row.getCells();
        DataCell cell = (DataCell)cells.get(c);
        Object val = cell.getValue();
        return getDateFromString(val.toString());
    }

    /**
     * Returns the source column name, not the display label. Conditional formatting is looked up
     * by this name.
     */
    public static String resolveActualColumnName(ITabularData data, int colIndex)
    {
        List<? extends IColumnMetadata> columns = data.getMetadata();
        IColumnMetadata columnMetadata = columns.get(colIndex);
        return columnMetadata.getColumnSourceInfo().getSourceColumnName();
    }

    /**
     * Resolves the column's source name, then searches the widget's fields, pivot values or XMLA
     * measures for conditional formatting.
     */
    public static ConditionalFormattingSpec findCFSettings(ITabularData data, Widget model, int colIndex)
    {
        String name = resolveActualColumnName(data, colIndex);

        return findCFSettings(model, name);
    }

    /**
     * For tabular specs, plain fields are searched first, then summarization values. For XMLA
     * specs, the measure whose uniqueName equals the column name supplies the result, which may
     * itself be null.
     */
    private static ConditionalFormattingSpec findCFSettings(Widget model, String columnName)
    {
        if (model.dataSpec instanceof TabularDataSpec)
        {
            List<Field> fields = ((TabularDataSpec) model.dataSpec).fields;
            for (Field f : fields)
            {
                ConditionalFormattingSpec spec = null;
                boolean matches = false;

                // Only exact, case-sensitive field names match here, unlike the looser value-field
                // match further down.
                if (f.fieldName.equals(columnName))
                {
                    matches = true;
                    spec = f.conditionalFormatting;
                }
                if (!matches) continue;

                if (spec != null)
                {
                    return spec;
                }
                else
                {
                    // The first matching field without formatting stops the field scan, so a later
                    // field with the same name is never looked at. The summarization values are
                    // still tried.
                    break;
                }
            }

            SummarizationSpec sumSpec = ((TabularDataSpec) model.dataSpec).summarizationSpec;

            if (sumSpec != null && sumSpec.values != null)
            {
                // The cast holds because the list is of value fields. mustEqual false lets a
                // column name that contains a value's field name match.
                SummarizationValueField field = (SummarizationValueField) findFieldForColumn(sumSpec.values, columnName, false);

                if (field != null && field.conditionalFormatting != null)
                {
                    return field.conditionalFormatting;
                }
            }
        }
        else if (model.dataSpec instanceof XmlaDataSpec)
        {
            for (XmlaMeasure measure : ((XmlaDataSpec) model.dataSpec).measures)
            {
                if (measure.uniqueName.equals(columnName))
                {
                    return measure.conditionalFormatting;
                }
            }
        }
        return null;
    }

    /**
     * Compares names ignoring case. With mustEqual false, a column name that contains the field
     * name also matches, so "Sum of Sales" matches field "Sales". The first match in list order is
     * returned, or null when nothing matches.
     */
    public static SummarizationBaseField findFieldForColumn(List<? extends SummarizationBaseField> fields, String columnName, boolean mustEqual)
    {
        String s = columnName.toLowerCase();

        for (SummarizationBaseField field : fields)
        {
            String name = field.fieldName.toLowerCase();

            if (s.equals(name) || (!mustEqual && s.contains(name)))
            {
                return field;
            }
        }
        return null;
    }

    /**
     * Unlike the other readers, this casts only to the interface, so any IDataCell implementation
     * works.
     */
    public static IDataCell getCell(ITabularData data, int rowIndex, int colIndex)
    {
        IDataRow row = data.getRowAt(rowIndex);

        return (IDataCell) row.getCells().get(colIndex);
    }

    public static MinMaxRange findMinMax(ITabularData data, int colIndex)
    {
        return findMinMax(data, colIndex, false);
    }

    /**
     * Returns null for index -1 or a non-NUMBER column. Otherwise it scans every row, with
     * excludeLastRow leaving out the final row, for example a total row.
     */
    public static MinMaxRange findMinMax(ITabularData data, int colIndex, boolean excludeLastRow)
    {
        MinMaxRange range;

        if (colIndex == -1)
        {
            range = null;
        }
        else
        {
            DashboardDataType type = resolveColumnType(data, colIndex);

            if (type != DashboardDataType.NUMBER)
            {
                range = null;
            }
            else {

                // These start values mean a column with no readable numbers returns min
                // Double.MAX_VALUE and max -Double.MAX_VALUE.
                double max = -Double.MAX_VALUE;
                double min = Double.MAX_VALUE;

                int index = 0;

                List<? extends IDataRow> rows = data.getRows();

                int lastRowIndex = rows.size() - 1;

                for (IDataRow row : rows)
                {
                    // index is not incremented before this continue, which works only because this
                    // is the last row of the loop.
                    if (excludeLastRow && index == lastRowIndex)
                    {
                        continue;
                    }

                    try {
                        // canBeNull true makes empty cells come back as null, so they are skipped
                        // instead of counting as 0.
                        Double val = getCellNumberValue(data, index, colIndex, true);

                        if (val == null)
                        {
                            // index is tracked by hand and must advance on every path, or later
                            // rows would be read at the wrong position.
                            index++;
                            continue;
                        }

                        max = Math.max(val.doubleValue(), max);
                        min = Math.min(val.doubleValue(), min);

                    }
                    catch (Exception e) {
                    }

                    index++;
                }

                // set the zero line at 0 for all positive curves
                if (min == max && min > 0)
                    min = 0;

                range = new MinMaxRange(min, max);
            }
        }
        return range;
    }

    /**
     * The formatted value is never null, and the number is 0.0 for an empty cell, so an empty cell
     * is judged by its empty text.
     */
    public static BandBase findBandFor(ConditionalFormattingSpec settings, IDataCell dataCell, MinMaxRange range)
    {
        return findBandFor(settings, getCellFormattedValue(dataCell), getCellNumberValue(dataCell), range);
    }

    public static BandBase findBandFor(ConditionalFormattingSpec settings, String formattedValue, Double val, MinMaxRange range)
    {
        BandBase currentBand = null;

        if (settings != null)
        {
            // An empty or missing formatted value gets no band, even though its number may read as
            // 0.
            if (formattedValue == null || formattedValue.length() == 0)
            {
                currentBand = null;
            }
            else
            {
                currentBand = findBandFor(settings.bands, val, range);
            }
        }
        return currentBand;
    }

    /**
     * Expects at least three bands, ordered top, middle, bottom. Band 0 sets where the top starts,
     * and band 1 sets where the middle starts. With range 0..200, band 0 at 70% and band 1 at 30%:
     * top starts at 140 and middle at 60, so 50 falls in band 2, 100 in band 1 and 150 in band 0.
     */
    public static BandBase findBandFor(List<? extends BandBase> bands, Double val, MinMaxRange range)
    {
        BandBase base;

        if (bands == null)
        {
            base = null;
        }
        else
        {
            if (range == null)
            {
                // With no range, percentage bands are applied over 0..1. For example, 50% starts
                // at 0.5.
                range = new MinMaxRange(0.0, 1.0);
            }
            double min = range.min;

            BandBase a = bands.get(0);
            BandBase b = bands.get(1);

            MinMaxRange ar = resolveRangeForBand(a, range, range);
            // The middle band spans from the range minimum to where the top band starts. Its
            // percentage is still taken of the full range width, as resolveRangeForBand uses
            // fullRange for delta.
            MinMaxRange br = resolveRangeForBand(b, new MinMaxRange(min, ar.min), range);

            MinMaxRange cr = new MinMaxRange(min, br.min);

            // The comparisons are strict, so a value exactly at a band's start belongs to the
            // higher band. val is unboxed, so it must not be null.
            if (val < cr.max)
                base = bands.get(2);
            else if (val < br.max)
                base = bands.get(1);
            else
                base = bands.get(0);
        }
        return base;
    }

    /**
     * Keeps bandRange.max and computes a new start. A PERCENTAGE band starts at bandRange.min plus
     * that percent of the full width: 0 + 70 * 200 / 100 = 140. Any other band type uses its value
     * as an absolute start.
     */
    public static MinMaxRange resolveRangeForBand(BandBase band, MinMaxRange bandRange, MinMaxRange fullRange)
    {
        double min = bandRange.min;
        double max = bandRange.max;

        double delta = fullRange.max - fullRange.min;

        return  band.type == DashboardBandType.PERCENTAGE
                ? new MinMaxRange(min + band.value * delta / 100.0, max)
                : new MinMaxRange(band.value, max);
    }

    /**
     * Only grid settings have column styles; other settings and a null style list give null.
     */
    public static VisualizationColumnStyle findColumnStyle(ITabularData data, Widget widget, int index)
    {
        if (widget.visualizationSettings instanceof GridVisualizationSettings)
        {
            List<VisualizationColumnStyle> columnStyles = ((GridVisualizationSettings) widget.visualizationSettings).visualizationColumns;

            if (columnStyles == null)
            {
                return null;
            }

            String columnName = resolveColumnLabel(data, index);

            for (VisualizationColumnStyle style : columnStyles)
            {
                // replace removes "AGG-" wherever it appears, not only at the start. The result is
                // compared with the column's display label, case-sensitively.
                String cleanName = style.columnName.replace("AGG-", "");

                if (cleanName.equals(columnName))
                {
                    return style;
                }
            }
        }
        return null;
    }

    /**
     * True only when the column label equals a pivot row field name, ignoring case. No
     * summarization, or null rows, gives false.
     */
    public static boolean isColumnFixed(ITabularData data, SummarizationSpec settings, int index)
    {
        boolean result = true;

        if (settings == null || settings.rows == null)
        {
            result = false;
        }

        else
        {
            String columnName = resolveColumnLabel(data, index);

            SummarizationBaseField field = findFieldForColumn(settings.rows, columnName, true);

            if (field == null)
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * Divides by a million or a thousand based on the absolute value and appends M or K. With the
     * default format this gives 2500000 → "2.5M", -1500 → "-1.5K" and 999 → "999". A supplied
     * NumberFormat keeps its own digit settings.
     */
    public static String getUnitsFormattedValue(double v, NumberFormat fmt, double max)
    {
        // The default formatter follows the device locale, so separators differ between locales.
        NumberFormat myFmt = NumberFormat.getNumberInstance();
        myFmt.setMinimumFractionDigits(0);
        myFmt.setMaximumFractionDigits(2);


        if (fmt == null)
        {
            fmt = myFmt;
        }

        String suffix = null;

        if (v != 0)
        {
            double absVal = Math.abs(v);
            if (absVal >= million)
            {
                suffix = "M";
                v /= million;
            }
            else if (absVal >= thousand)
            {
                suffix = "K";
                v /= thousand;
            }
        }

        return suffix != null ? fmt.format(v) + suffix : fmt.format(v);
    }

    /**
     * Builds a java.util.Formatter pattern, then formats the value once. With no number spec the
     * pattern is "%.0f", or "%.2f" plus K or M when mk is set. String.format uses the default
     * locale for separators.
     */
    public static String getUnitsFormatLabel(double value, FormattingSpec formattingSpec, boolean mk)
    {
        String formatString = "%.0f";

        // Set formatting options based on formatting spec.
        if (formattingSpec instanceof NumberFormattingSpec)
        {
            NumberFormattingSpec numberSpec = (NumberFormattingSpec) formattingSpec;

            // Decimals and thousands separator.
            if (numberSpec.showGroupingSeparator)
            {
                // For example, decimalDigits 2 with grouping gives "%,.2f".
                formatString = "%,." + numberSpec.decimalDigits + "f";
            }
            else
            {
                formatString = "%." + numberSpec.decimalDigits + "f";
            }

            String MKString = "";
            // K and M apply only when the caller asks for them (mk) and the spec allows them. The
            // tests use the signed value, so -5000 gets no suffix. With 1234567, 2 decimals and
            // grouping, the pattern "%,.2fM" gives "1.23M".
            if (mk && numberSpec.applyMkFormat)
            {
                if (value > 999 && value < 1000000)
                {
                    value /= 1000.0;
                    MKString = "K";
                }
                else if (value >= 1000000)
                {
                    value /= 1000000.0;
                    MKString = "M";
                }

                formatString = formatString + MKString;
            }

            // Negative format.
            if (numberSpec.negativeFormat == DashboardNegativeFormatType.PARENTHESIS && value < 0)
            {
                value = Math.abs(value);
                formatString = "(" + formatString + ")";
            }

            if (numberSpec.formatType == DashboardNumberFormattingType.PERCENT)
            {
                // The multiply comes after the K and M step, so K or M is chosen from the raw
                // fraction. For example, 0.256 with 1 decimal gives "25.6%"; "%%" is Formatter's
                // escape for a literal percent sign.
                value *= 100.0;
                formatString = formatString + "%%";
            }
            else if (numberSpec.formatType == DashboardNumberFormattingType.CURRENCY)
            {
                // The symbol goes before everything, parentheses included, giving "$(12.5)". A
                // null symbol falls back to "$".
                formatString = (numberSpec.currencySymbol == null ? "$" : numberSpec.currencySymbol) + formatString;
            }
        }
        else if (mk)
        {
            // For MK format, we limit to decimal 2 digits.
            formatString = "%.2f";
            String MKString = "";

            // For example, 2500 gives "2.50K" and 999 gives "999.00".
            if (value > 999 && value < 1000000)
            {
                value /= 1000.0;
                MKString = "K";
            }
            else if (value >= 1000000)
            {
                value /= 1000000.0;
                MKString = "M";
            }

            formatString = formatString + MKString;
        }

        return String.format(formatString, value);
    }

    /**
     * Counts all values, hidden ones too. So this can be true when hasRowsAndValuesInPivot is
     * false, for example when every value is hidden.
     */
    private static boolean hasPivotTable(Widget model)
    {
        boolean hasPivotTable = false;
        if (model.dataSpec instanceof TabularDataSpec)
        {
            TabularDataSpec dataSpec = (TabularDataSpec)model.dataSpec;
            if (dataSpec.summarizationSpec != null
                && dataSpec.summarizationSpec.values != null
                && !dataSpec.summarizationSpec.values.isEmpty())
            {
                hasPivotTable = true;
            }
        }

        return hasPivotTable;
    }

    /**
     * When any visible value sorts, getSortTypeForColumn ignores the sorting of dimension columns.
     */
    private static boolean hasSortInPivotValue(SummarizationSpec summarizationSpec)
    {
        boolean result = false;

        ArrayList<SummarizationValueField> visibleValues = getVisibleValuesInSummarizationSpec(summarizationSpec);
        for (SummarizationValueField field : visibleValues)
        {
            if (field.sorting != DashboardSortingType.NONE)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Maps a grid column to its sort setting. A null widget gives null, and anything unmatched
     * gives NONE. Pivot value columns use the modulo mapping, and pivot dimension columns borrow
     * the sorting of the field with the same name. XMLA row columns use the row's own sorting, and
     * plain tabular columns count only visible fields.
     */
    public static DashboardSortingType getSortTypeForColumn(int col, Widget widget)
    {
        DashboardSortingType type;

        if (widget == null)
        {
            type = null;
        }
        else
        {
            type = DashboardSortingType.NONE;

            boolean hasPivotTable = hasPivotTable(widget);

            if (hasPivotTable)
            {
                SummarizationSpec summarizationSpec = ((TabularDataSpec) widget.dataSpec).summarizationSpec;

                int numberOfRows = summarizationSpec.rows == null ? 0 : summarizationSpec.rows.size();

                if (col >= numberOfRows)
                {
                    int valueCol = col - numberOfRows;

                    ArrayList<SummarizationValueField> visibleValues = getVisibleValuesInSummarizationSpec(summarizationSpec);
                    int visibleValuesCount = visibleValues.size();

                    // The modulo applies only when column fields exist. Without them, value
                    // columns appear once, so columns past the visible count get NONE. With 2
                    // rows, 3 visible values and column fields, column 9 gives 7 % 3 = 1, the
                    // second visible value.
                    if (summarizationSpec.columns != null && summarizationSpec.columns.size() > 0 && visibleValuesCount > 0)
                    {
                        valueCol %= visibleValuesCount;
                    }

                    if (valueCol < visibleValuesCount)
                    {
                        SummarizationValueField valueField = visibleValues.get(valueCol);
                        type = valueField.sorting;
                    }
                }
                else
                {
                    // Reached only when col < numberOfRows, so rows is non-null here and get(col)
                    // is in range.
                    if (!hasSortInPivotValue(summarizationSpec))
                    {
                        // get sort mode from corresponding column
                        SummarizationDimensionField rowField = summarizationSpec.rows.get(col);

                        for (Field field : ((TabularDataSpec) widget.dataSpec).fields)
                        {
                            if (field.fieldName.equals(rowField.fieldName))
                            {
                                type = field.sorting;
                                break;
                            }
                        }
                    }
                }
            }
            else if (widget.dataSpec instanceof XmlaDataSpec)
            {
                XmlaDataSpec xmlaSpec = (XmlaDataSpec)widget.dataSpec;

                // The second check makes the Math.max redundant for the result: measure columns
                // and XMLA specs with no rows always stay NONE.
                int dimensionColumns = Math.max(1, xmlaSpec.rows.size());

                if (col < dimensionColumns && col < xmlaSpec.rows.size())
                {
                    type = xmlaSpec.rows.get(col).sorting;
                }
            }
            // non pivot look for the matching field
            else if (widget.dataSpec instanceof TabularDataSpec)
            {
                TabularDataSpec dataSpec = (TabularDataSpec) widget.dataSpec;

                List<Field> activeFields;

                if (dataSpec.isTransposed)
                {
                    activeFields = dataSpec.transposedFields;
                }
                else
                {
                   activeFields = dataSpec.fields;
                }


                // f counts only visible fields, so col is a position among visible columns, not an
                // index into the field list.
                int f=0;

                for (Field activeField : activeFields)
                {
                    if (activeField.isHidden) continue;

                    if (f == col)
                    {
                        return activeField.sorting;
                    }
                    f++;
                }
            }
        }
        return type;
    }

    /**
     * Uses the same column mapping as getSortTypeForColumn, but dimension columns get no spec of
     * their own. Anything left without a spec, including dimension and unmatched columns, gets the
     * default spec below. Only a null widget returns null.
     */
    public static FormattingSpec getFormattingSpecForColumn(int col, Widget widget)
    {
        FormattingSpec formatting;

        if (widget == null)
        {
            formatting = null;
        }
        else
        {
            formatting = null;

            boolean hasPivotTable = hasPivotTable(widget);

            if (hasPivotTable)
            {
                SummarizationSpec summarizationSpec = ((TabularDataSpec) widget.dataSpec).summarizationSpec;

                int numberOfRows = summarizationSpec.rows == null ? 0 : summarizationSpec.rows.size();

                if (col >= numberOfRows)
                {
                    int valueCol = col - numberOfRows;

                    ArrayList<SummarizationValueField> visibleValues = new ArrayList<>();
                    for (SummarizationValueField field : summarizationSpec.values)
                    {
                        if (!field.isHidden) visibleValues.add(field);
                    }

                    int visibleValuesCount = visibleValues.size();

                    // For example, 1 row and 2 visible values with column fields: column 4 gives 3
                    // % 2 = 1, the second visible value's formatting.
                    if (summarizationSpec.columns != null && summarizationSpec.columns.size() > 0 && visibleValuesCount > 0)
                    {
                        valueCol %= visibleValuesCount;
                    }

                    if (valueCol < visibleValuesCount)
                    {
                        SummarizationValueField valueField = visibleValues.get(valueCol);
                        formatting = valueField.formatting;
                    }
                }
            }
            else if (widget.dataSpec instanceof XmlaDataSpec)
            {
                XmlaDataSpec xmlaSpec = (XmlaDataSpec)widget.dataSpec;

                if (xmlaSpec != null && xmlaSpec.rows != null && col >= xmlaSpec.rows.size())
                {
                    // XMLA value columns start after the row fields; XMLA dimension columns keep a
                    // null spec until the default below.
                    int valueCol = col - xmlaSpec.rows.size();

                    ArrayList<XmlaMeasure> visibleValues = new ArrayList<>();

                    for (XmlaMeasure measure : xmlaSpec.measures)
                    {
                        if (!measure.isHidden)
                            visibleValues.add(measure);
                    }

                    if (xmlaSpec.columns.size() > 0 && visibleValues.size() > 0)
                    {
                        valueCol %= visibleValues.size();
                    }

                    if (valueCol < visibleValues.size())
                    {
                        XmlaMeasure valueField = visibleValues.get(valueCol);
                        formatting = valueField.formatting;
                    }
                }

            }
            // non pivot look for the matching field
            else if (widget.dataSpec instanceof TabularDataSpec)
            {
                TabularDataSpec dataSpec = (TabularDataSpec) widget.dataSpec;

                List<Field> activeFields;

                if (dataSpec.isTransposed)
                {
                    activeFields = dataSpec.transposedFields;
                }
                else
                {
                    activeFields = dataSpec.fields;
                }

                Field fieldFilter = null;

                int f=0;

                for (Field field : activeFields)
                {
                    if (field.isHidden) continue;

                    if (f == col)
                    {
                        fieldFilter = field;
                        break;
                    }
                    f++;

                }

                if (fieldFilter != null)
                {
                    formatting = fieldFilter.formatting;
                }
            }

            if (formatting == null)
            {
                // This default enables K and M with 2 decimals and a "$" symbol. Any other
                // settings keep NumberFormattingSpec's own defaults.
                NumberFormattingSpec nf = new NumberFormattingSpec();
                nf.applyMkFormat = true;
                nf.decimalDigits = 2;
                nf.currencySymbol = "$";
                formatting = nf;
            }
        }

        return formatting;
    }

    /**
     * Builds the range that bands and gauges are measured against. Bounds of any value type other
     * than NUMBER_VALUE are treated as unset.
     */
    public static MinMaxRange resolveRange(
        Bound minBound, Bound maxBound,
        ITabularData data, int colIndex, boolean excludeLastRow)
    {
        Double minBoundValue = null, maxBoundValue = null;

        // Check if min/max bounds values are set and of type number value.
        if (minBound != null && minBound.valueType == DashboardBoundValueType.NUMBER_VALUE)
            minBoundValue = minBound.value;

        if (maxBound != null && maxBound.valueType == DashboardBoundValueType.NUMBER_VALUE)
            maxBoundValue = maxBound.value;

        MinMaxRange dataRange;

        // With both bounds numeric and different, the data is not read at all. With only one set, the data range
        // is computed and only that side is replaced; for example, data 3..40 with a min bound of
        // 0 gives 0..40.
        if (minBoundValue == null || maxBoundValue == null || minBoundValue.doubleValue() == maxBoundValue.doubleValue())
        {
            // Get min and max from data.
            dataRange = findMinMax(data, colIndex, excludeLastRow);

            // A bound is not applied when the column yields no range. For example, a min bound of
            // 5 on a non-numeric column still gives 0..0.
            if (dataRange == null)
            {
                // Default to 0 when the column is missing or not numeric.
                dataRange = new MinMaxRange(0, 0);
            }
            else if (minBoundValue != null && maxBoundValue != null && minBoundValue.doubleValue() == maxBoundValue.doubleValue())
            {
                // Keep the data range when both bounds are equal.
                dataRange = dataRange;
            }
            else
            {
                // Replace min or max with bound values.
                MinMaxRange finalRange = new MinMaxRange(dataRange.min, dataRange.max);

                // MinMaxRange's fields are assigned directly, so only the bound that is set
                // replaces its side. A max bound of 100 on data 3..40 gives 3..100.
                if (minBoundValue != null)
                    finalRange.min = minBoundValue;

                if (maxBoundValue != null)
                    finalRange.max = maxBoundValue;

                dataRange = finalRange;
            }
        }
        else
        {
            // If both min and max bound values are set and differ, set range directly.
            dataRange = new MinMaxRange(minBoundValue, maxBoundValue);
        }

        return dataRange;
    }
}
