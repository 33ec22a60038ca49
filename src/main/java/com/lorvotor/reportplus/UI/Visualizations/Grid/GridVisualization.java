/*
 * Draws widget data as a grid whose columns are split into fixed-left and regular column
 * definitions held in a GridVisualizationAdapter, and supports multi-column sorting on the device.
 * handleData builds the columns from the data's metadata. It gives each column a sort state taken
 * either from the widget's own sort types or from a client sort map stored per widget id on the
 * dashboard data manager. It then wraps the rows on a background thread and attaches them on the
 * main thread. columnSortingChanged edits that shared map, renumbers sort indexes, stores the map
 * back and calls sortDataFromSortInfos, which re-sorts the data, rewraps the rows and reattaches
 * the adapter.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCellBase;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewFixedColumnDirection;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.SummarizationSpec;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.TabularDataHelper;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.FilterSpec;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the sort delegate of every column it creates, so header sort choices come back through
 * columnSortingChanged; it also answers test messages by describing rendered cells as JSON.
 */
public class GridVisualization extends VisualizationBase implements GridVisualizationColumnSortDelegate {

    /**
     * Stays null for a raw data view or a null item, and every use below checks it for null before
     * reading it.
     */
    public GridVisualizationSettings settings;
    /**
     * The grid control; the constructor adds it as the only child view created here, and
     * layoutVisualization sizes it to this view's rectangle.
     */
    IGGridView _gridView;
    Boolean _isRawDataView;
    /**
     * Replaced by a new adapter on every handleData call with data; the sort methods and test
     * helpers read columns from whichever adapter is current.
     */
    GridVisualizationAdapter _dsh;

    // Client Sorting
    Map<String, GridColumnSortInfo> _currentSortInfos;
    /**
     * Set when a stored map has entries, and by every columnSortingChanged call; while false,
     * columns take their sort state from the widget instead of from _currentSortInfos.
     */
    boolean _hasClientSort;

    /**
     * A raw data view gets no cell selection listener, so tapping its cells opens no popup.
     */
    public GridVisualization(Context context, boolean isRawDataView) {
        super(context);
        _gridView = new IGGridView(context);
        _gridView.rowSeparatorHeight = 0;
        _gridView.setBackgroundColor(Color.TRANSPARENT);
        // interceptGestures comes from the base class; it is set false here so the grid receives
        // touches itself.
        interceptGestures = false;
        _isRawDataView = isRawDataView;

        if (!isRawDataView) {
            _gridView.selectionType = IGGridViewSelectionType.Cell;
            // On tap, shows the action popup at the tapped cell. The listener returns null on
            // every path.
            _gridView.cellSelectingListener = new IGGridView.OnCellSelectingEventListener() {
                @Override
                public IGCellPath onCellSelecting(IGGridView gridView, IGCellPath cell) {

                    // The popup is shown only when there is a popup container, an item and an
                    // actions model for that item.
                    if (popupContainer != null && getItem() != null && getItem().actionsModel != null) {
                        IGGridViewCellBase cellView = gridView.cellAtPath(cell);
                        // currentRow is recorded before the popup opens, so the chosen action can
                        // read which row was tapped.
                        currentRow = cell.rowIndex;
                        if (cellView.getClass() == GridVisualizationCell.class) {
                            GridVisualizationCell gridCell = (GridVisualizationCell) cellView;
                            int[] rootPosition = {0, 0};
                            GridVisualization.this.getLocationOnScreen(rootPosition);
                            int[] position = {0, 0};
                            gridCell.getLocationOnScreen(position);
                            // The frame is the cell's screen position made relative to this view,
                            // with zero size. For example, with this view at screen (10,100) and
                            // the cell at (60,180), the frame origin is (50,80).
                            CGRect frame = new CGRect(position[0] - rootPosition[0], position[1] - rootPosition[1],0,0);
                            // An empty cell opens the popup with no title; otherwise the cell
                            // text, framed by pipes and followed by a newline, becomes the menu
                            // title.
                            if(gridCell.textLabel.getText().toString().equals("")) {
                                popupContainer.show(frame, null);
                            } else {
                                String contextMenuTitle = " | " + gridCell.textLabel.getText().toString() + " | " + "\n";
                                popupContainer.show(frame, contextMenuTitle);
                            }
                        }
                    }

                    return null;
                }
            };
        }

        addView(_gridView);
    }

    @Override
    public void setItem(Widget item) {
        super.setItem(item);

        // Only non-raw views read visualization settings, and the cast assumes the widget's
        // settings are grid settings.
        if (item != null && _isRawDataView == false) {
            settings = (GridVisualizationSettings) item.visualizationSettings;
        } else {
            settings = null;
        }
    }

    // Data Handling
    @Override
    public void handleData(ITabularData data) {
        super.handleData(data);

        if (hasData()) {
            final Widget widget = this.getItem();

            // Raw data views and normal widgets keep separate client sort maps, both keyed by
            // widget id.
            _currentSortInfos = _isRawDataView ? this.dashboardDataManager.rawDataClientSorts.get(widget.id) : this.dashboardDataManager.widgetClientSorts.get(widget.id);
            if (_currentSortInfos == null) {
                // A fresh map is not stored on the data manager here; columnSortingChanged stores
                // it once the user first sorts.
                _currentSortInfos = new HashMap<>();
            } else {
                // An entry in the stored map means the user sorted this widget before, so its
                // columns follow the stored map instead of the widget's sort types.
                _hasClientSort = _currentSortInfos.values().size() > 0;
            }

            _gridView.setVisibility(View.VISIBLE);

            _dsh = new GridVisualizationAdapter();
            // Columns are added by hand below, so automatic column creation is turned off.
            _dsh.autoGenerateColumns = false;

            List<? extends IColumnMetadata> columns = data.getMetadata();
            int columnCount = columns.size();

            SummarizationSpec summarizationSpec = DataManagerHelper.getSummarizationSpec(widget);
            boolean hideGrandTotals = settings != null && settings.hideGrandTotals;
            // Grand totals exist only when they are not hidden and the summarization spec has at
            // least one row. The flag both styles the columns and feeds the conditional-formatting
            // range.
            boolean hasGrandTotals = !hideGrandTotals && summarizationSpec != null && summarizationSpec.rows != null && summarizationSpec.rows.size() > 0;

            final DashboardTheme theme = currentTheme;
            // Column font size is the theme's base size plus 0, 2 or 4 for small, medium or large.
            // For example, a theme size of 14 with LARGE gives 18.
            float copyFontSize = theme.copyFontSize;
            if (settings != null && settings.fontSize != null) {
                switch (settings.fontSize) {
                    case SMALL:
                        copyFontSize += 0;
                        break;
                    case MEDIUM:
                        copyFontSize += 2;
                        break;
                    case LARGE:
                        copyFontSize += 4;
                        break;
                    default:
                        copyFontSize += 0;
                        break;
                }
            }

            // Numbers the columns the widget sorts on as 1, 2, … in column order. For example,
            // sort types NONE, ASC, DESC on columns 0 to 2 give sort indexes 0 (unset), 1 and 2,
            // and sortCounter ends at 2.
            int sortCounter = 0;
            // First pass through columns, creating columns
            for (int i = 0; i < columnCount; i++) {

                IColumnMetadata info = columns.get(i);
                String headerText = info.getColumnLabel();

                GridVisualizationColumn column = new GridVisualizationColumn(headerText, this.settings, theme, true, true);

                column.headerText = headerText;
                column.columnStyle = DataManagerHelper.findColumnStyle(data, widget, i);
                column.type = info.getDataType();
                column.index = i;

                column.hasGrandTotalsRow = hasGrandTotals;
                column.fontSize = copyFontSize;
                column.delegate = this;


                if (_hasClientSort == false) {
                    DashboardSortingType sortType = DataManagerHelper.getSortTypeForColumn(i, widget);
                    GridColumnSortInfo sortInfo = new GridColumnSortInfo();
                    sortInfo.sortType = sortType;
                    sortInfo.columnIndex = i;
                    sortInfo.columnName = headerText;

                    if (sortType != DashboardSortingType.NONE) {
                        sortCounter++;
                        sortInfo.sortIndex = sortCounter;
                    }

                    column.sortInfo = sortInfo;
                } else {
                    // With a client sort, a column that has no entry gets a fresh NONE info, which
                    // is not added to the map. Every column is told the map size as the grid's
                    // sort count.
                    GridColumnSortInfo sortInfo = _currentSortInfos.get(headerText);

                    if (sortInfo == null) {
                        sortInfo = new GridColumnSortInfo();
                        sortInfo.sortType = DashboardSortingType.NONE;
                    }

                    sortInfo.currentGridSortCount = _currentSortInfos.size();
                    column.sortInfo = sortInfo;
                }

                if (i == 0) {
                    column.isFirstColumn = true;
                }
                // Regular Column Definition
                if (DataManagerHelper.isColumnFixed(data, summarizationSpec, i) == false && (i != 0 || (settings == null || settings.style == null || settings.style.fixedLeftColumns == false))) {
                    if (column.isFirstColumn) {
                        column.isTitleColumn = false;
                    }
                    column.conditionalFormattingSettings = DataManagerHelper.findCFSettings(data, widget, i);
                    if (column.conditionalFormattingSettings != null) {
                        // The colour range is resolved from the conditional-formatting minimum and
                        // maximum over this column's data; regular columns are the only ones that
                        // get conditional formatting.
                        column.minMaxRange = DataManagerHelper.resolveRange(column.conditionalFormattingSettings.minimum, column.conditionalFormattingSettings.maximum, _data, i, hasGrandTotals);
                    }
                    _dsh.getColumnDefinitions().add(column);
                }
                // Fixed Column Definition
                else {
                    // Fixed columns are always title columns, while a regular first column is
                    // explicitly not one.
                    _dsh.getFixedLeftColumnDefinitions().add(column);
                    column.isTitleColumn = true;
                }

            }

            // Mark the last regular column
            int count = _dsh.getColumnDefinitions().size();
            // Only regular columns are checked, so when every column is fixed, no column is marked
            // as last.
            if (count > 0) {
                ((GridVisualizationColumn) _dsh.getColumnDefinitions().get(count - 1)).isLastColumn = true;
            }

            // The total number of sorted columns is known only after the loop, so it is set on
            // every column here. In the client sort branch, each column already got the map size.
            if (_hasClientSort == false) {
                for (IGGridViewColumnDefinition colDef : _dsh.getFixedLeftColumnDefinitions()) {
                    GridVisualizationColumn visCol = (GridVisualizationColumn) colDef;
                    visCol.sortInfo.currentGridSortCount = sortCounter;
                }
                for (IGGridViewColumnDefinition colDef : _dsh.getColumnDefinitions()) {
                    GridVisualizationColumn visCol = (GridVisualizationColumn) colDef;
                    visCol.sortInfo.currentGridSortCount = sortCounter;
                }
            }

            // Rows are wrapped off the main thread. The adapter is filled, the data source
            // attached and the delegate notified on the main thread, either here or inside
            // sortDataFromSortInfos when a stored client sort applies, so that two loads in flight
            // never fill the adapter at once. Rows are measured at the columns' font size.
            final float rowFontSize = copyFontSize;
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Wrapping uses the widget to tell which columns are dimensions, so repeated
                    // values in those columns can be blanked.
                    final List<GridViewDataRow> rowsForDisplay = wrapInputtedData(_data.getRows(), getItem());

                    ThreadHelper.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            _dsh.setData(_gridView, rowsForDisplay, theme, rowFontSize);
                            // The header is at least 30 density-independent pixels tall; for
                            // example, with a density of 2.0 it is never below 60 pixels.
                            _gridView.headerHeight = Math.max((int) (30 * StyleSettingsHelper.helper.density), _gridView.headerHeight);

                            // When a stored sort applies, sortDataFromSortInfos replaces the rows
                            // just set with sorted ones, then attaches the adapter and notifies
                            // the delegate itself.
                            if (_hasClientSort && _currentSortInfos.size() > 0) {
                                sortDataFromSortInfos();
                            } else {
                                _gridView.setDataSource(_dsh);
                                _gridView.updateData();

                                if (delegate != null) {
                                    delegate.visualizationDataLoaded();
                                }
                            }
                        }
                    });
                }
            });
        } else {
            // With no data the grid is detached and hidden, but the delegate is still told loading
            // finished, just as in the data path.
            _gridView.setDataSource(null);
            _gridView.updateData();
            _gridView.setVisibility(View.INVISIBLE);
            if (delegate != null) {
                delegate.visualizationDataLoaded();
            }
        }
    }

    /**
     * Copies each row and cell into display objects and decides per cell whether its text shows.
     * Each new cell is added to newCells before shouldShowText runs, so the check can see the
     * cells to its left in the same row. For example, with dimension columns 0 and 1 and rows
     * (A,X), (A,Y), (B,Y), the second row hides A, and the third row shows both B and Y because B
     * shows.
     */
    public static List<GridViewDataRow> wrapInputtedData(List<? extends IDataRow> rows, Widget formatter) {
        ArrayList<GridViewDataRow> wrappedRows = new ArrayList<>();
        GridViewDataRow previousRow = null;
        for (int i = 0; i < rows.size(); i++) {
            IDataRow r = rows.get(i);
            GridViewDataRow newRow = new GridViewDataRow();
            newRow.setIsTotalRow(r.isTotalRow());
            List<? extends IDataCell> cells = r.getCells();
            ArrayList<GridViewDataCell> newCells = new ArrayList<>();
            for (int j = 0; j < cells.size(); j++) {
                IDataCell oldCell = cells.get(j);
                GridViewDataCell newCell = new GridViewDataCell(oldCell.getValue(), oldCell.getFormattedValue(), oldCell.isTotal());
                newCells.add(newCell);
                // The first row has no previous row, so all of its cells show.
                newCell.setShowText(shouldShowText(DataManagerHelper.isDimensionColumn(formatter, j), previousRow, newCell, j, newCells));
            }

            newRow.setCells(newCells);
            wrappedRows.add(newRow);
            previousRow = newRow;
        }
        return wrappedRows;
    }

    private static boolean shouldShowText(boolean isDimensionColumn, GridViewDataRow previousRow, GridViewDataCell currentCell, int columnIndex, List<GridViewDataCell> cells) {
        // In dimension columns only show the top-most cell of a group of repeated values
        if (isDimensionColumn == true && previousRow != null) {
            // The previous row's cell at the same column index is compared by formatted value,
            // ignoring case, so "abc" and "ABC" count as a repeat. Cells in columns that are not
            // dimension columns always show.
            GridViewDataCell previousCell = (GridViewDataCell) previousRow.getCells().get(columnIndex);
            // If previous row and current row have the same value in this dimension column
            if (previousCell.getFormattedValue().equalsIgnoreCase(currentCell.getFormattedValue())) {
                // If any column to the left shows text, then show text here too
                for (int i = 0; i < columnIndex; i++) {
                    GridViewDataCell previousCell1 = cells.get(i);
                    if (previousCell1.getShowText()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void layoutVisualization(int left, int top, int width, int height) {
        super.layoutVisualization(left, top, width, height);
        // The grid takes exactly the rectangle given to this visualization.
        measureView(_gridView, left, top, width, height);
    }

    /**
     * Answers text commands with JSON that describes the rendered cells and returns it as a
     * string. Cells are found with cellAtPath, and walks stop at the first path that yields no
     * cell. "help" lists four command forms, while more commands are handled below.
     */
    @Override
    public String fillTestJSONForMessage(String message, JSONObject json) throws Exception {
        String[] features = {
                "row {n}", "column {n}",
                "cell ({c},{r})",
                "all"
        };
        if (message.equals("help")) {
            json.put("methods", Arrays.toString(features));
        } else if (message.equals("all")) {
            // For "all", each row from the first found row is walked across its columns until a
            // column yields no cell, and rows continue until column 0 of a row yields no cell.
            for (int row = getFirstRow(); _gridView.cellAtPath(new IGCellPath(row, 0, getFirstColumn())) != null; row++) {
                putVisualizationCellJSON(json, getFirstColumn(), row, "cell(%d,%d)", false);
            }
        } else if (message.startsWith("row ")) {
            // row for testing cell
            int row = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            // get first cell in the row
            int column = getFirstColumn();
            putVisualizationCellJSON(json, column, row, "cell(%d,%d)", false);
        } else if (message.startsWith("column ")) {
            // column
            int column = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            // get first cell in the column
            int row = getFirstRow();
            // Passing true makes the helper walk down the rows of this one column instead of
            // across a row.
            putVisualizationCellJSON(json, column, row, "cell(%d,%d)", true);
        } else if (message.startsWith("left_fixed_column ")) {
            // column
            int column = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            // Walks the rows of one fixed-left column, writing each cell under the key
            // cell(column,row).
            for (int row = getFirstRow(); _gridView.cellAtPath(new IGCellPath(row, 0, column, IGGridViewFixedColumnDirection.Left)) != null; row++) {
                GridVisualizationCell cell = (GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row, 0, column, IGGridViewFixedColumnDirection.Left));
                json.put(String.format("cell(%d,%d)", column, row), parseCell(cell));
            }
        } else if (message.startsWith("cell (")) {
            //end of second parameter (rowId) is the end of the message
            int row = Integer.parseInt(message.substring(message.indexOf(',') + 1, message.indexOf(')')));
            // The column number counts fixed-left columns first and regular columns after them.
            // For example, with 2 fixed columns, "cell (3,5)" reads regular column 1 at row 5.
            int column = Integer.parseInt(message.substring(message.indexOf('(') + 1, message.indexOf(',')));
            GridVisualizationCell cell = null;
            GridVisualizationColumn columnVisualization = null;
            int left = _dsh.getFixedLeftColumnDefinitions().size();
            int center = _dsh.getColumns().size();
            if (column < left) {
                cell = (GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row, 0, column, IGGridViewFixedColumnDirection.Left));
                columnVisualization = (GridVisualizationColumn) _dsh.getFixedLeftColumnDefinitions().get(column);
            } else if (column >= left && column < left + center) {
                cell = (GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row, 0, column - left));
                columnVisualization = (GridVisualizationColumn) _dsh.getColumns().get(column - left);
            }
            JSONObject newJson = parseCell(cell);
            newJson.put("column_type", columnVisualization.type.name());
            json.put(String.format("cell(%d,%d)", column, row), newJson);
        } else if (message.equals("headers")) {
            // Header keys number fixed headers from 0 and regular headers after them, offset by
            // the fixed count, so both share one numbering. Each loop stops at the first header
            // the adapter cannot supply.
            int row = IGGridView.IGGRIDVIEWCELL_HEADER_ROW_INDEX;
            for (int i = 0; i < _dsh.getFixedLeftColumnDefinitions().size(); i++) {
                GridVisualizationHeaderCell cell = (GridVisualizationHeaderCell) _dsh.getHeaderCell(_gridView, i, IGGridViewFixedColumnDirection.Left);
                if (cell == null) {
                    break;
                }
                json.put(String.format("header_cell(%d,%d)", i, row), parseHeaderCell(cell));
            }
            for (int i = getFirstColumn(); i < _dsh.getColumns().size(); i++) {
                GridVisualizationHeaderCell cell = (GridVisualizationHeaderCell) _dsh.getHeaderCell(_gridView, i, IGGridViewFixedColumnDirection.None);
                if (cell == null) {
                    break;
                }
                json.put(String.format("header_cell(%d,%d)", i + _dsh.getFixedLeftColumnDefinitions().size(), row), parseHeaderCell(cell));
            }
        } else if (message.startsWith("leftFixedCell (")) {
            //end of second parameter (rowId) is the end of the message
            putVisualizationCellJSON(json, IGGridViewFixedColumnDirection.Left, message, "leftFixedCell(%d,%d)");
        } else if (message.equals("lastHeader")) {
            int row = IGGridView.IGGRIDVIEWCELL_HEADER_ROW_INDEX;
            // Walks the header cells from the first column and reports the text of the last one
            // that has a header to its right missing.
            for (int column = getFirstColumn(); _gridView.cellAtPath(new IGCellPath(row, IGGridView.IGGRIDVIEWCELL_HEADER_SECTION_INDEX, column)) != null; column++) {
                GridVisualizationHeaderCell cell = (GridVisualizationHeaderCell) _gridView.cellAtPath(new IGCellPath(row, IGGridView.IGGRIDVIEWCELL_HEADER_SECTION_INDEX, column));
                GridVisualizationHeaderCell nextCell = (GridVisualizationHeaderCell) _gridView.cellAtPath(new IGCellPath(row, IGGridView.IGGRIDVIEWCELL_HEADER_SECTION_INDEX, column + 1));
                if (nextCell == null) {
                    json.put("lastHeader", cell.textLabel.getText());
                    break;
                }
            }
        } else if (message.equals("visibleLastRow")) {
            int column = getFirstColumn();
            // Reports the index of the last row in column 0 that has a cell, walking down until
            // the next row yields none.
            for (int row = getFirstRow(); _gridView.cellAtPath(new IGCellPath(row, 0, column)) != null; row++) {
                GridVisualizationCell cell = ((GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row, 0, column)));
                GridVisualizationCell nextCell = (GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row + 1, 0, column));
                if (nextCell == null) {
                    json.put("visibleLastRow", row);
                    break;
                }
            }
        } else if (message.equals("totalRows")) {
            // Only section 0 is counted; the columns count comes from the adapter's whole grid.
            json.put("totalRows", _dsh.getNumberOfRowsInSection(0));
        } else if (message.equals("totalCols")) {
            json.put("totalCols", _dsh.getNumberOfColumnsInGrid());
        }
        return json.toString();

    }

    /**
     * Writes cells under keys made from the format with the column, then the row, moving one
     * column right each step, or one row down when processRows is true, until cellAtPath yields no
     * cell.
     */
    private void putVisualizationCellJSON(JSONObject json, int column, int row, String format, Boolean processRows) throws Exception {
        while (_gridView.cellAtPath(new IGCellPath(row, 0, column)) != null) {
            GridVisualizationCell cell = (GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row, 0, column));
            json.put(String.format(format, column, row), parseCell(cell));
            if (!processRows)
                column++;
            else
                row++;
        }
    }

    private void putVisualizationCellJSON(JSONObject json, IGGridViewFixedColumnDirection position, String message, String format) throws
            Exception {
        //end of second parameter (rowId) is the end of the message
        int row = Integer.parseInt(message.substring(message.indexOf(',') + 1, message.indexOf(')')));
        // The column is read between the opening parenthesis and the comma, and the row between
        // the comma and the closing parenthesis. For example, "leftFixedCell (2,7)" gives column 2
        // and row 7.
        int column = Integer.parseInt(message.substring(message.indexOf('(') + 1, message.indexOf(',')));
        GridVisualizationCell cell = (GridVisualizationCell) _gridView.cellAtPath(new IGCellPath(row, 0, column, position));
        json.put(String.format(format, column, row), parseCell(cell));
    }

    private int getFirstRow() throws Exception {
        int tempCounter = 0;
        // Scans down column 0 from row 0 until a cell exists, and throws once the counter reaches
        // Integer.MAX_VALUE.
        for (int column = getFirstColumn(); _gridView.cellAtPath(new IGCellPath(tempCounter, 0, column)) == null; tempCounter++) {
            if (tempCounter == Integer.MAX_VALUE) {
                throw new Exception("No rows found!");
            }
        }
        return tempCounter;
    }

    private int getFirstColumn() throws Exception {
        // Always 0, so every walk starts at the left-most regular column.
        return 0;
    }

    public JSONObject parseCell(IGGridViewCellBase baseCell) throws Exception {
        JSONObject newJSON = new JSONObject();
        // Anything that is not a GridVisualizationCell, null included, gives an empty JSON object.
        // The background cast assumes the cell's background is a plain colour.
        if (baseCell instanceof GridVisualizationCell) {
            GridVisualizationCell cell = (GridVisualizationCell) baseCell;
            newJSON.put("text", cell.textLabel.getText());
            newJSON.put("textSize", cell.textLabel.getTextSize());
            newJSON.put("alignment", cell.textLabel.getLayout().getAlignment());
            newJSON.put("text_color", parseColor(cell.textLabel.getCurrentTextColor()));
            newJSON.put("theme", currentTheme.name);
            newJSON.put("text_bgColor", parseColor(((ColorDrawable) cell.getBackground()).getColor()));
            newJSON.put("CFIcon_visibility", cell._cfIcon.isShown());
            // Icon colour and shape are written only while the icon is shown.
            if (cell._cfIcon != null && cell._cfIcon.isShown()) {
                newJSON.put("CF_ImageColor", parseColor(cell._cfIcon.color));
                newJSON.put("CF_Shape", cell._cfIcon.type);
            }
            newJSON.put("bottom_border_size", cell._borderBottom.borderSize);
            newJSON.put("top_border_size", cell._borderTop.borderSize);
            newJSON.put("left_border_size", cell._borderLeft.borderSize);
            newJSON.put("right_border_size", cell._borderRight.borderSize);
        }
        return newJSON;
    }

    /**
     * Writes the same text, colour and border fields as parseCell, without size, alignment or icon
     * fields.
     */
    public JSONObject parseHeaderCell(GridVisualizationHeaderCell cell) throws Exception {
        JSONObject newJSON = new JSONObject();
        newJSON.put("text", cell.textLabel.getText());
        newJSON.put("text_color", parseColor(cell.textLabel.getCurrentTextColor()));
        newJSON.put("text_bgColor", parseColor(((ColorDrawable) cell.getBackground()).getColor()));
        newJSON.put("bottom_border_size", cell._borderBottom.borderSize);
        newJSON.put("top_border_size", cell._borderTop.borderSize);
        newJSON.put("left_border_size", cell._borderLeft.borderSize);
        newJSON.put("right_border_size", cell._borderRight.borderSize);
        return newJSON;
    }

    @Override
    public void columnSortingChanged(String change, int index) {
        int sortCounter = 0;
        boolean removeColumnsSort = change.equals("None");
        boolean indexInServer = false;
        List<? extends IColumnMetadata> columns = _data.getMetadata();
        IColumnMetadata colMetadata = columns.get(index);
        // The entry for the changed column is found by its label, the same key the map is filled
        // with.
        GridColumnSortInfo currentSort = _currentSortInfos.get(colMetadata.getColumnLabel());
        int removedColumnSortIndex = 0;
        if (removeColumnsSort) {
            // Saving the sort index for the column that is being removed from sorting.
            // It is matched against the currentSortInfos to determine if the sort index needs to be updated for the columns.
            removedColumnSortIndex = currentSort != null ? currentSort.sortIndex : 0;
        }

        // This is where the 'Clear all' sort option will be handled, which is a client sort.
        if (!change.equals("Clear all")) {
            if (_hasClientSort == false) {
                // First sort item that the client adds. This will grab the sort infos from the server to start sorting from there.
                for (int i = 0; i < columns.size(); i++) {
                    // Only columns the widget sorts on get an entry, each numbered in column order
                    // as in handleData.
                    DashboardSortingType sortType = DataManagerHelper.getSortTypeForColumn(i, getItem());
                    GridColumnSortInfo sortInfo = new GridColumnSortInfo();
                    sortInfo.sortType = sortType;

                    if (sortType != DashboardSortingType.NONE) {
                        sortCounter++;
                        sortInfo.sortIndex = sortCounter;
                        sortInfo.columnIndex = i;
                        sortInfo.columnName = columns.get(i).getColumnLabel();

                        if (i == index) {
                            indexInServer = true;

                            if (change.equals("Ascending")) {
                                sortInfo.sortType = DashboardSortingType.ASC;
                            } else if (change.equals("Descending")) {
                                sortInfo.sortType = DashboardSortingType.DESC;
                            } else {
                                // Removing a column the widget sorts on stores its index and marks
                                // it NONE; the loop below deletes it from the map and renumbers
                                // the rest.
                                removedColumnSortIndex = sortCounter;
                                sortInfo.sortType = DashboardSortingType.NONE;
                            }

                        }

                        _currentSortInfos.put(sortInfo.columnName, sortInfo);
                    }
                }
            }

            _hasClientSort = true;

            // A column sorted only on the client keeps its existing entry and sort index. A new
            // entry is appended at map size plus one, and the column is given that same object.
            if (indexInServer == false && !removeColumnsSort) {
                String columnName = columns.get(index).getColumnLabel();
                GridColumnSortInfo sortInfo = _currentSortInfos.get(columnName);
                if (sortInfo == null) {
                    sortInfo = new GridColumnSortInfo();
                    sortInfo.columnIndex = index;
                    sortInfo.columnName = columnName;
                    sortInfo.sortIndex = _currentSortInfos.size() + 1;
                }

                sortInfo.sortType = translateSortDirectionFromString(change);
                getGridColumnBasedOnRawIndex(index).sortInfo = sortInfo;
                _currentSortInfos.put(sortInfo.columnName, sortInfo);
            }

        } else {
            _hasClientSort = true;
            _currentSortInfos.clear();
        }

        int updatedGridSortCount;
        if (removeColumnsSort) {
            // On removal, the removed entry is still in the map at this point and is deleted in
            // the loop below, so one is subtracted in advance.
            updatedGridSortCount = _currentSortInfos.size() - 1;
        } else {
            updatedGridSortCount = _currentSortInfos.size();
        }

        // Every column is updated. _hasClientSort is true here on both branches, so every column
        // is switched to its client-sort display.
        for (int i = 0; i < columns.size(); i++) {
            GridVisualizationColumn col = getGridColumnBasedOnRawIndex(i);
            col.setIsShowAllDataColumn(_hasClientSort);
            col.sortInfo.currentGridSortCount = updatedGridSortCount;

            GridColumnSortInfo sortInfo = _currentSortInfos.get(col.getKey());
            if (sortInfo != null) {
                if (removeColumnsSort) {
                    // Renumbers after a removal. For example, with col0 1, col2 2, col1 3 and col2
                    // set to None, col2 is dropped, col0 stays 1 and col1 becomes 2.
                    if (sortInfo.sortIndex == removedColumnSortIndex) {
                        sortInfo.sortIndex = 0;
                        sortInfo.sortType = DashboardSortingType.NONE;
                        _currentSortInfos.remove(sortInfo.columnName);
                    } else if (sortInfo.sortIndex > removedColumnSortIndex) {
                        sortInfo.sortIndex--;
                    }

                    col.sortInfo.sortIndex = sortInfo.sortIndex;
                    col.sortInfo.sortType = sortInfo.sortType;
                } else {
                    col.sortInfo.sortType = sortInfo.sortType;
                }
            } else {
                // Columns without an entry, including every column after "Clear all", show no
                // sort.
                col.sortInfo.sortIndex = 0;
                col.sortInfo.sortType = DashboardSortingType.NONE;
            }
        }

        // Storing the map under the widget id lets the next handleData restore this sort.
        if (_isRawDataView) {
            this.dashboardDataManager.rawDataClientSorts.put(getItem().id, _currentSortInfos);
        } else {
            this.dashboardDataManager.widgetClientSorts.put(getItem().id, _currentSortInfos);
        }
        // Re-sorting runs right after the map and the columns are updated, so the grid and the
        // headers agree.
        sortDataFromSortInfos();
    }

    private void sortDataFromSortInfos() {
        // Entries are ordered by ascending sortIndex, so the lowest index becomes the primary sort
        // key.
        ArrayList<GridColumnSortInfo> sortedSortInfos = new ArrayList<>(_currentSortInfos.values());
        Collections.sort(sortedSortInfos, new Comparator<GridColumnSortInfo>() {
            @Override
            public int compare(GridColumnSortInfo o1, GridColumnSortInfo o2) {
                return o1.sortIndex > o2.sortIndex ? 1 : -1;
            }
        });

        ArrayList<FilterSpec> filterSpecs = new ArrayList<>();
        for (GridColumnSortInfo sortInfo : sortedSortInfos) {
            GridVisualizationColumn col = getGridColumnBasedOnRawIndex(sortInfo.columnIndex);
            FilterSpec filterSpec = new FilterSpec();
            // Each entry becomes a sort spec naming the column's key, with "asc", "desc" or null
            // as the direction.
            filterSpec.fieldName = col.getKey();
            filterSpec.fieldSorting = translateSortDirectionToString(sortInfo.sortType);

            filterSpecs.add(filterSpec);
        }
        // Sorting and wrapping run on the calling thread. Rewrapping after the sort makes repeated
        // dimension values blank according to the new row order.
        List<GridViewDataRow> rowsForDisplay = wrapInputtedData(TabularDataHelper.sortTabularData(_data, filterSpecs), getItem());
        _dsh.setData(rowsForDisplay);
        // Attaching the data source and notifying the delegate are posted to the main thread.
        ThreadHelper.runInMainThread(new Runnable() {
            @Override
            public void run() {
                _gridView.setDataSource(_dsh);
                _gridView.updateData();

                if (delegate != null) {
                    delegate.visualizationDataLoaded();
                }
            }
        });
    }

    private DashboardSortingType translateSortDirectionFromString(String sortType) {
        // Accepts both long and short forms in any case; "None", "Clear all" and any other text
        // give NONE.
        String s = sortType.toUpperCase();

        if (s.equals("ASCENDING") || s.equals("ASC")) {
            return DashboardSortingType.ASC;
        } else if (s.equals("DESCENDING") || s.equals("DESC")) {
            return DashboardSortingType.DESC;
        }

        return DashboardSortingType.NONE;
    }

    private String translateSortDirectionToString(DashboardSortingType sortType) {
        if (sortType == DashboardSortingType.ASC) {
            return "asc";
        } else if (sortType == DashboardSortingType.DESC) {
            return "desc";
        } else {
            // NONE and any other type give null, so the spec built from that entry carries no
            // direction.
            return null;
        }
    }

    private GridVisualizationColumn getGridColumnBasedOnRawIndex(int index) {
        // Maps a raw column index onto the adapter's two lists: indexes below the fixed count go
        // to the fixed-left list, and later ones to the regular list, offset by that count. For
        // example, with 2 fixed columns, index 1 is fixed column 1 and index 4 is regular column
        // 2.
        int leftColumnsCount = _dsh.getFixedLeftColumnDefinitions().size();
        return index + 1 <= leftColumnsCount ? (GridVisualizationColumn) _dsh.getFixedLeftColumnDefinitions().get(index) : (GridVisualizationColumn) _dsh.getColumnDefinitions().get(index - leftColumnsCount);
    }
}
