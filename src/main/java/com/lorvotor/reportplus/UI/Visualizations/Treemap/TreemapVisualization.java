/*
 * Renders tabular widget data as an interactive treemap inside a dashboard visualization. setItem
 * stores the widget's treemap settings. handleData then checks that the data has usable columns
 * and resolves the label and value columns, falling back to defaults where needed. It builds a
 * list of TreemapItemData sorted by descending value and feeds it to the Treemap chart along with
 * layout, palette and theme fonts. onSingleTapUp hit-tests the chart and maps the tapped tile back
 * through the same list and its source row to show a popup of formatted values, so settings and
 * _treeMapData must be set by setItem and handleData before taps are useful.
 */
package com.lorvotor.reportplus.UI.Visualizations.Treemap;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.mobilechart.Treemap;
import com.lorvotor.mobilechart.TreemapItem;
import com.lorvotor.mobilechart.TreemapLayout;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Creates visualization with a {@link com.lorvotor.mobilechart.Treemap}.
 */
public class TreemapVisualization extends VisualizationBase {

    /**
     * Chart view added as a child in the constructor and reconfigured on every handleData; it is
     * hidden rather than removed when there is nothing to show.
     */
    Treemap _treemap;
    /**
     * Last list passed to the chart, sorted descending by value; the tap handler indexes it with
     * TreemapItem.index, so its order must match what setData received. Set to null when the
     * minimum settings are missing.
     */
    ArrayList<TreemapItemData> _treeMapData;

    /**
     * public TreeMapVisualizationSettings settings
     * {@link com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings}
     */
    public TreeMapVisualizationSettings settings;

    /**
     * Constructor that accepts the context
     * @param context
     */
    public TreemapVisualization(Context context) {
        super(context);
        _treemap = createTreemap();
    }

    /**
     * Assigns the field itself as well as returning it, so the constructor's assignment stores the
     * same instance again.
     */
    private Treemap createTreemap() {
        _treemap = new Treemap();
        this.addView(_treemap);

        return _treemap;
    }

    /**
     * Unrecognised layout values fall back to SQUARIFIED, the same as the explicit SQUARIFIED
     * case.
     */
    private TreemapLayout getTreemapLayoutSettings(TreeMapVisualizationSettings settings) {
        TreemapLayout layout;
        switch (settings.layout) {
            case SQUARIFIED:
                layout = TreemapLayout.SQUARIFIED;
                break;
            case SLICE_AND_DICE:
                layout = TreemapLayout.SLICE_AND_DICE;
                break;
            case STRIP:
                layout = TreemapLayout.STRIP;
                break;
            default:
                layout = TreemapLayout.SQUARIFIED;
                break;
        }

        return layout;

    }

    /**
     * Compares against resolved column labels, not raw names, with an exact case-sensitive match,
     * and returns the first hit or -1; a null columnName never equals a non-null label, so it also
     * yields -1.
     */
    private int getIndexForColumnName(ITabularData data, String columnName)
    {
        for (int i = 0; i < data.getMetadata().size(); i++) {
            String colName = DataManagerHelper.resolveColumnLabel(data, i);
            if (colName.equals(columnName))
                return i;
        }

        return -1;
    }

    /**
     * Produces one colour per brush in the theme palette, each requested at that index shifted by
     * the offset.
     */
    private ArrayList<Integer> getTreeColorsArrayWithSettings()
    {
        int offset;
        ArrayList<Integer> colors;
        // A null offset is treated the same as -1, meaning not yet chosen.
        offset = settings.brushOffsetIndex == null ? -1 : settings.brushOffsetIndex;
        if (offset == -1)
        {
            // Writing the chosen offset back into the settings makes later renders of this widget
            // reuse the same colours instead of picking a new offset.
            offset = getNextAvailableBrushIndex();
            settings.brushOffsetIndex = offset;
        }

        colors = new ArrayList<>();
        for (int i = 0; i < currentTheme.palette.getBrushes().size(); i++) {
            SolidColorBrush brush = ChartUtility.requestBrushForChartAtIndex(i, offset, currentTheme);
            colors.add(brush.getColor());
        }

        return colors;
    }

    /**
     * Fails when there are no pivot value fields and no first column label, or when the data has
     * no number columns at all; for example, zero pivot values plus a null first label gives
     * false.
     */
    private boolean minimumSettingsAvailable(ITabularData data)
    {
        boolean minimumSettingsAvailable = true;

        boolean hasPivot = DataManagerHelper.getNumberOfValues(this.getItem()) > 0;
        if (!hasPivot && DataManagerHelper.resolveFirstColumnLabel(data) == null)
            minimumSettingsAvailable = false;
        else if (DataManagerHelper.getNumberColumns(data).size() <= 0)
            minimumSettingsAvailable = false;

        return minimumSettingsAvailable;
    }

    private boolean treeMapDataHasMinimumSettingsAvailable(ArrayList<TreemapItemData> treeMapData)
    {
        // Because the list is sorted descending, this checks the label of the largest item.
        return treeMapData.size() > 0 && treeMapData.get(0).label != null;
    }

    /**
     * Works in one of two modes. In child mode, used when the pivot has rows, columns and values
     * and showDetails is set, each row gets children taken from the pivot columns. In flat mode,
     * each row takes a single value from the resolved value column. Returns null in flat mode when
     * no label or value column can be found; otherwise it returns only non-grand-total rows with a
     * strictly positive value.
     */
    private ArrayList<TreemapItemData> buildVisualizationData(ITabularData tabularData,  String labelColumn, String childrenLabelColumn, String valueColumn, boolean showDetails) {
        ArrayList<TreemapItemData> data = new ArrayList<TreemapItemData>();

        int count = tabularData.getRowCount();
        int childrenValueIndex;
        int colCount;
        int valueColumnIndex;
        int labelColumnIndex;

        boolean hasColumns = DataManagerHelper.hasRowsColumnsAndValuesInPivot(this.getItem());
        if (hasColumns && settings.showDetails)
        {
             // The index of the value field named in the settings selects which value field
             // supplies the children and the parent total.
             childrenValueIndex = DataManagerHelper.getIndexForValueField(this.getItem(), settings.valueColumnName);
        }
        else
        {
            childrenValueIndex = -1;
        }

        colCount = tabularData.getMetadata().size();
        ArrayList<String> colNames = DataManagerHelper.getColumnNames(tabularData);

        valueColumnIndex = this.getIndexForColumnName(tabularData, valueColumn);

        // Only flat mode needs fallbacks. The label falls back to the first label column, and the
        // value falls back to the first number column returned for that label index.
        if (childrenValueIndex < 0)
        {
            labelColumnIndex = getIndexForColumnName(tabularData, labelColumn);
            if (labelColumnIndex < 0)
            {
                ArrayList<String> columnNames = DataManagerHelper.getLabelColumnNames(tabularData);
                labelColumn = columnNames.size() > 0 ? columnNames.get(0) : null;
                if (labelColumn !=  null) {
                    labelColumnIndex = getIndexForColumnName(tabularData, labelColumn);
                }
            }

            if (valueColumnIndex < 0)
            {
                ArrayList<String> columnNames = DataManagerHelper.getNumberColumnNames(tabularData, labelColumnIndex);
                valueColumn = columnNames.size() > 0 ? columnNames.get(0) : null;
                if (valueColumn !=  null) {
                    valueColumnIndex = getIndexForColumnName(tabularData, valueColumn);
                }
            }

            // A null result makes handleData hide the chart and show the no-data state.
            if (labelColumn == null || valueColumn == null) {
                return null;
            }
        }

        for (int i = 0; i < count; i++) {
            if (!DataManagerHelper.isGrandTotalRow(tabularData, i)) {
                TreemapItemData itemData = new TreemapItemData();
                itemData.label = ChartUtility.getLabelValue(tabularData, i, getIndexForColumnName(tabularData, labelColumn), this.getItem());
                if (childrenValueIndex >= 0) {
                    ArrayList<TreemapItemData> children = new ArrayList<TreemapItemData>();
                    // Children come from the columns between the leading dimension columns and the
                    // trailing block of one column per value field. For example, with 1 dimension
                    // column, 6 columns and 2 value fields, children come from columns 1 to 3.
                    for (int c = DataManagerHelper.getNumberofDimensionColumns(this.getItem()); c < colCount - DataManagerHelper.getNumberOfValues(this.getItem()); c++) {
                        double value = DataManagerHelper.getValueForValueFieldAtIndex(tabularData, this.getItem(), childrenValueIndex, i, c);
                        // NaN cells are skipped, so a row can end up with fewer children than
                        // columns.
                        if (!Double.isNaN(value)) {
                            TreemapItemData childItemData = new TreemapItemData();
                            childItemData.value = value;

                            // A pivot column name holds its header levels separated by newlines.
                            // With more than one value field the last level is dropped, so
                            // "East\nRetail\nRevenue" becomes "East - Retail"; with a single value
                            // field all three levels are kept.
                            String[] labels = colNames.get(c).split("\n");
                            if (labels.length > 1 && DataManagerHelper.getNumberOfValues(this.getItem()) > 1) {
                                labels = Arrays.copyOfRange(labels, 0, labels.length - 1);
                            }

                            childItemData.label = TextUtils.join(" - ", labels);
                            childItemData.row = i;
                            children.add(childItemData);
                        }
                    }

                    // The parameters are named in reverse order, so the second argument is
                    // compared to the first, giving descending order: values 3 and 7 sort as 7, 3.
                    Collections.sort(children, new Comparator<TreemapItemData>() {
                        @Override
                        public int compare(TreemapItemData  treemapItemData2, TreemapItemData treemapItemData1) {
                            return Double.valueOf(treemapItemData1.value).compareTo(Double.valueOf(treemapItemData2.value));
                        }
                    });

                    itemData.children = children;
                    // The parent's value is read from the trailing column for this value field, in
                    // the example above column 4 plus childrenValueIndex, and is not summed from
                    // the children.
                    itemData.value = DataManagerHelper.getCellNumberValue(tabularData, i, colCount - DataManagerHelper.getNumberOfValues(this.getItem()) + childrenValueIndex);

                } else {
                    // Flat mode reads the value column with 0 as the fallback value.
                    itemData.value = ChartUtility.getValidValueFromColumn(tabularData, i, valueColumnIndex, 0);
                }

                // The source row is kept so the tap handler can read the original cells for the
                // popup.
                itemData.row = i;
                // This reads as (value <= 0) == false, so only strictly positive, non-NaN parents
                // are kept; children are filtered only for NaN.
                if (!Double.isNaN(itemData.value) && itemData.value <= 0 == false) {
                    data.add(itemData);
                }
            }

        }

        // Descending order puts the largest tiles first; these indices are the ones the tap
        // handler relies on.
        Collections.sort(data,new Comparator<TreemapItemData>() {
            @Override
            public int compare(TreemapItemData  o2, TreemapItemData o1) {
                return Double.valueOf(o1.value).compareTo(Double.valueOf(o2.value));
            }
        });

        return  data;
    }

    @Override
    public void applyTheme(DashboardTheme theme) {
        super.applyTheme(theme);
    }

    @Override
    public void setItem(Widget widget) {
        // The cast requires the widget's visualizationSettings to be a
        // TreeMapVisualizationSettings, otherwise a ClassCastException is thrown.
        super.setItem(widget);

        if (widget != null)
            this.settings = (TreeMapVisualizationSettings)widget.visualizationSettings;
        else
            this.settings = null;
    }

    @Override
    public void handleData(ITabularData data) {
        super.handleData(data);

        if (minimumSettingsAvailable(data)) {

            // Label resolution falls back from the configured name to the first label column, then
            // to the label of column 0. The value column is passed on unresolved because
            // buildVisualizationData resolves it.
            String labelColumn = this.settings.labelColumnName;
            String valueColumn = this.settings.valueColumnName;
            int labelColumnIndex = getIndexForColumnName(data, labelColumn);
            if (labelColumnIndex < 0)
            {
                ArrayList<String> columnNames = DataManagerHelper.getLabelColumnNames(data);
                labelColumn = columnNames.size() > 0 ? columnNames.get(0) : null;
                if (labelColumn == null)
                    labelColumn = ((IColumnMetadata) data.getMetadata().get(0)).getColumnLabel();
            }

            _treeMapData = buildVisualizationData(data, labelColumn, null, valueColumn, this.settings.showDetails);
            if (_treeMapData != null && treeMapDataHasMinimumSettingsAvailable(_treeMapData))
            {
                // The strings match TreemapItemData's field names for value, label and children.
                _treemap.setData(_treeMapData, "value", "label", "children");
                _treemap.setLayout(getTreemapLayoutSettings(this.settings));
                _treemap.setColors(getTreeColorsArrayWithSettings());
                // Tile text and borders both use the widget background colour.
                _treemap.setTextColor(currentTheme.widgetBackgroundColor);
                _treemap.setStrokeColor(currentTheme.widgetBackgroundColor);
                _treemap.setLabelHeightPercent(0.6f);
                _treemap.setParentChildFontRatio(0.2f);
                _treemap.setHeaderFont(currentTheme.getCopyBoldTypeface());
                _treemap.setFont(currentTheme.getCopyTypeface());
                _treemap.setVisibility(VISIBLE);
                setNoData(false);
                // Called after all the setters, so the redraw uses the new data, layout, colours
                // and fonts.
                _treemap.update(true);
            }
            else
            {
                _treemap.setVisibility(INVISIBLE);
                setNoData(true);
            }
        } else {
            // Clearing the list makes later taps find no item data, so no popup is shown.
            _treeMapData = null;
            _treemap.setVisibility(INVISIBLE);
            setNoData(true);
        }

        // Every branch reaches this call, so the delegate is notified whether or not anything is
        // drawn.
        delegate.visualizationDataLoaded();
    }

    @Override
    public void layoutVisualization(int left, int top, int width, int height) {
        super.layoutVisualization(left, top, width, height);
        // The treemap is measured into the same rectangle the base class laid out.
        measureView(_treemap, left, top, width, height);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // While a popup is open, a tap only dismisses it.
        if (popupContainer.getVisibility() == VISIBLE)
        {
            popupContainer.hidePopup();
        }
        else
        {
            // The tap point is shifted by the treemap's child-relative location before hit-testing
            // the chart.
            CGPoint p = getChildRelativeLocation(_treemap);
            float x = e.getX() + p.x;
            float y = e.getY() + p.y;
            ArrayList<TreemapItem> items = _treemap.getItemsAtPoint(x, y);
            if (items.size() != 0) {

                // The first hit is treated as the top-level tile and a second hit, if any, as the
                // child tile under the finger.
                TreemapItem topItem = items.get(0);
                TreemapItem subItem = null;
                TreemapItem item = null;
                TreemapItemData itemData = null;

                // The index must fall inside the current list; a stale or missing list means no
                // popup.
                if (_treeMapData != null && topItem.index >= 0 && topItem.index < _treeMapData.size())
                {
                    itemData = _treeMapData.get (topItem.index);
                    item = topItem;

                    if (items.size() > 1) {
                        subItem = items.get(1);
                    }

                    String valueColumn = this.settings.valueColumnName;
                    String labelColumn = this.settings.labelColumnName;
                    // With neither column configured, the tap is consumed without showing a popup.
                    if (valueColumn == null && labelColumn == null) {
                        return true;
                    }

                    String childrenLabel = null;
                    String childrenTitle = null;
                    String parentTitle = null;
                    String parentValue = null;
                    String valueLabels = null;

                    String title;

                    int row = itemData.row;
                    int labelColumnIndex = Math.max(0, this.getIndexForColumnName(_data, labelColumn));

                    boolean showDetails = this.settings.showDetails;
                    int childrenValueIndex;

                    boolean hasColumns = DataManagerHelper.hasRowsColumnsAndValuesInPivot(this.getItem());
                    labelColumnIndex = getIndexForColumnName(_data,labelColumn);
                    // Falls back to the first label column, or to column 0 if that name cannot be
                    // found.
                    if (labelColumnIndex < 0)
                    {
                        ArrayList<String> labelNames = DataManagerHelper.getLabelColumnNames(_data);
                        labelColumnIndex = labelNames.size() > 0 ? Math.max(0, getIndexForColumnName(_data, labelNames.get(0))) : 0;
                    }
                    int valueColIndex = getIndexForColumnName(_data,valueColumn);

                    if (hasColumns && showDetails)
                        childrenValueIndex = DataManagerHelper.getIndexForValueField(this.getItem(), valueColumn);
                    else
                        childrenValueIndex = -1;

                    // The title comes from the raw cell of the item's source row rather than from
                    // the tile label.
                    title = DataManagerHelper.getCellStringValue(_data, row, labelColumnIndex);

                    // Popup lines have the form "title|header|value", for example
                    // "East|Revenue|120", with a second line added for the tapped child.
                    if (childrenValueIndex >= 0)
                    {
                        ArrayList<String> valueNames = DataManagerHelper.getVisibleValuesInPivotWithUniqueName(this.getItem(), false);
                        String pivotColumnName = valueNames.get(childrenValueIndex);
                        parentTitle = pivotColumnName;
                        FormattingSpec formattingSpec = DataManagerHelper.getFormattingSpecForColumn(childrenValueIndex, this.getItem());
                        // The parent figure is formatted from the tile's own value using the value
                        // field's formatting spec.
                        parentValue = DataManagerHelper.getUnitsFormatLabel(item.value, formattingSpec, false);

                        if (parentValue != null && subItem != null)
                        {
                            childrenTitle = pivotColumnName + ", " + subItem.label;
                            childrenLabel = DataManagerHelper.getUnitsFormatLabel(subItem.value, formattingSpec, false);
                        }

                        if (parentValue != null)
                            valueLabels = title + "|" + parentTitle + "|" + parentValue;

                        // childrenLabel is only set when parentValue is non-null, so valueLabels
                        // already holds a string when this appends to it.
                        if (childrenLabel != null)
                            valueLabels += "\n" + title + "|" + childrenTitle + "|" + childrenLabel;
                    }
                    else
                    {
                        ArrayList<String> columnNames = DataManagerHelper.getNumberColumnNames(_data, labelColumnIndex);
                        // Uses the configured value column if it is a number column, otherwise the
                        // first number column for this label index.
                        valueColumn = valueColumn != null && columnNames.contains(valueColumn) ? valueColumn : columnNames.get(0);
                        parentTitle = valueColumn;
                        int col = this.getIndexForColumnName(_data, valueColumn);
                        // Flat mode formats the data cell itself rather than the tile value.
                        parentValue = DataManagerHelper.getCellFormattedValue(_data, row, col, false, this.getItem());
                        valueLabels = title + "|" + parentTitle + "|" + parentValue;
                    }

                    // A zero-size rectangle at the tap point anchors the popup.
                    CGRect rect = new CGRect(x, y, 0, 0);
                    popupContainer.show(rect, valueLabels);
                }

            }
        }

        // The tap is always reported as handled.
        return true;
    }
}
