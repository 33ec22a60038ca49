/*
 * Defines one grid column that builds, recycles and styles the cells showing one data field. The
 * grid calls getCell for each data row and getHeaderCell for the header. getCell looks up the
 * row's cell at this column's index and hands it to updateCellStyles, which sets the text, theme
 * colors, borders, alignment and, for numeric values that match a conditional-formatting band, a
 * band icon. Public fields such as index, type, fontSize, columnStyle and the formatting settings
 * must be set before the grid asks for cells. Sort choices made in the header come back through
 * columnSortingChanged and go to the delegate with this column's index.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.graphics.Typeface;
import android.view.Gravity;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGColumnWidth;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewFixedColumnDirection;
import com.lorvotor.controls.Grid.IGGridViewHeaderCell;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.ConditionalFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;
import com.lorvotor.reportplus.DashboardModel.DashboardTextAlignment;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class GridVisualizationColumn extends IGGridViewColumnDefinition
        implements GridVisualizationColumnSortDelegate {
    
    /**
     * Chooses the default width and the alignment setting, and decides whether band formatting
     * applies, since only NUMBER cells are checked for bands.
     */
    public DashboardDataType type;
    /**
     * Range passed to the band lookup along with each numeric cell.
     */
    public MinMaxRange minMaxRange;
    /**
     * Null when the two-argument constructor is used; resolveGravity then returns plain
     * Gravity.CENTER.
     */
    GridVisualizationSettings _settings;
    DashboardTheme _theme;
    
    /**
     * Position of this column's cell within each data row's cell list.
     */
    public int index;
    public boolean isLastColumn;
    
    public VisualizationColumnStyle columnStyle;
    public ConditionalFormattingSpec conditionalFormattingSettings;
    
    public float fontSize;
    
    /**
     * When true, cells of this column never get a band icon.
     */
    public boolean isTitleColumn;
    /**
     * With this set, the last data row is treated as a totals row and gets no band icon.
     */
    public boolean hasGrandTotalsRow;
    public boolean isFirstColumn;
    public GridColumnSortInfo sortInfo;
    public GridVisualizationColumnSortDelegate delegate;
    
    boolean _canSort;
    boolean _allowMultiSort;
    
    /**
     * When true, the cell's own show-text flag is ignored and its formatted value is always shown.
     */
    private boolean _isShowAllDataColumn = false;

    public void setIsShowAllDataColumn(boolean newValue) {
        _isShowAllDataColumn = newValue;
    }
    
    public GridVisualizationColumn (
            String key,
            GridVisualizationSettings settings,
            DashboardTheme theme,
            boolean canSort,
            boolean allowMultiSort){
        
        super(key);
        
        _settings = settings;
        _theme = theme;
        
        _canSort = canSort;
        _allowMultiSort = allowMultiSort;
    }
    
    /**
     * Convenience constructor with no settings and sorting turned off in the header.
     */
    public GridVisualizationColumn (
            String key,
            DashboardTheme theme){
        
        this(
                key,
                null,
                theme,
                false,
                false);
    }
    
    @Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath index, IGGridViewDatasourceHelper dsh) {
        
        // Cells are reused under the "Item" identifier; a new one is made only when none is free.
        GridVisualizationCell cell = (GridVisualizationCell)
                gridView.dequeueReusableCellWithIdentifier("Item");
        
        if (cell == null) {
            
            cell = new GridVisualizationCell(gridView.getContext(), "Item");
        }
        
        // The row object at this path must be an IDataRow holding at least index + 1 cells.
        IDataRow row = (IDataRow)dsh.resolveDataObjectForRow(index);
        IDataCell cellObject = row.getCells().get(this.index);
        
        int sCount = dsh.getData().size();
        int curr = index.rowIndex;
        
        cell.textLabel.setSingleLine(true);
        // Even row indexes count as alternate rows, so rows 0, 2 and 4 get the alternate color,
        // and the row at index size - 1 counts as the last row.
        updateCellStyles(
                gridView,
                cell,
                curr % 2 == 0,
                curr == sCount - 1,
                cellObject,
                index.fixedColumnDirection != IGGridViewFixedColumnDirection.None);
        
        return cell;
    }
    
    @Override
    public IGColumnWidth resolveWidth() {
        
        int cellWidth = -1;
        
        // An explicit nonzero column-style width wins and is truncated to int, so 120.7 becomes
        // 120; otherwise the width follows the data type.
        if (columnStyle != null && columnStyle.width != null && columnStyle.width.doubleValue() != 0D) {
            
            cellWidth = columnStyle.width.intValue();
        
        } else {
            
            if (type == DashboardDataType.STRING1) {
                cellWidth = 170;
            } else if (type == DashboardDataType.NUMBER) {
                cellWidth = 100;
            } else if (type == DashboardDataType.DATE_TIME) {
                cellWidth = 150;
            } else if (type == DashboardDataType.DATE || type == DashboardDataType.TIME) {
                cellWidth = 110;
            } else {
                cellWidth = 170;
            }
        }
        
        IGColumnWidth result = null;
        
        if (cellWidth > -1) {
            
            // The compound assignment scales to pixels and truncates back to int: 170 at density
            // 1.5 gives 255.
            cellWidth *= StyleSettingsHelper.helper.density;
            // The fixed width is passed together with a second value of 50 density-scaled units.
            result = IGColumnWidth.CreateWithFixedWidth(cellWidth, (int)(StyleSettingsHelper.helper.density * 50f));
        } else {
            
            result = super.resolveWidth();
        }
        
        return result;
    }

    /**
     * Shared by data cells so that column text uses the theme's copy typeface.
     */
    public static Typeface columnTypeface(DashboardTheme theme) {
        return theme.getCopyTypeface();
    }
    
    /**
     * Sets every visual property on each call, because a dequeued cell keeps whatever an earlier
     * row gave it.
     */
    private void updateCellStyles(IGGridView igGridView, GridVisualizationCell cell, boolean isAltRow, boolean isLastRow, IDataCell dataCell, boolean isFixed) {

        String str = "";
        if(!_isShowAllDataColumn) {

            // Outside show-all mode the data cell must be a GridViewDataCell, or this cast throws;
            // its show-text flag decides between the formatted value and an empty label.
            GridViewDataCell cellView = (GridViewDataCell) dataCell;
            if(cellView.getShowText()) {
                str = DataManagerHelper.getCellFormattedValue(dataCell);
                cell.textLabel.setText(str);
            }
            else {

                cell.textLabel.setText(str);
            }
        }
        else {

            str = DataManagerHelper.getCellFormattedValue(dataCell);
            cell.textLabel.setText(str);
        }

        boolean evaluateConditionalFormatting = conditionalFormattingSettings != null;
        
        // && binds tighter than ||, so formatting is skipped for the grand-totals row and for
        // every row of a title column.
        if (hasGrandTotalsRow && isLastRow || isTitleColumn) {
            evaluateConditionalFormatting = false;
        }
        
        int bandColor = 0;
        DashboardShapeType bandIconShape = DashboardShapeType.NONE;
        
        // band evaluation with dates and strings is not currently supported
        Number value = null;
        // Only NUMBER columns read a numeric value; for other types value stays null, so no band
        // is looked up.
        if (type == DashboardDataType.NUMBER) {
            
            value = DataManagerHelper.getCellNumberValue(dataCell, true);
        }
        
        if (evaluateConditionalFormatting && value != null) {
            
            BandBase matchingBand = DataManagerHelper.findBandFor(
                    conditionalFormattingSettings,
                    dataCell,
                    minMaxRange);
            
            // A matching band whose color is NONE leaves bandColor at 0, so its shape is not
            // drawn.
            if (matchingBand != null) {
                
                bandIconShape = matchingBand.shape;
                
                if (matchingBand.color != DashboardBandColorType.NONE) {
                    
                    bandColor = StyleSettingsHelper.createColorFromBandColorType(matchingBand.color, _theme);
                }
            }
        }

        // The last column gets no right border; every other column gets one unit.
        int columnBorder = isLastColumn
                ? 0
                : 1;

        // Even rows use the theme's alternate color and odd rows the widget background.
        int bg = isAltRow
                ?_theme.gridAltRowColor
                : _theme.widgetBackgroundColor;
        
        // The bottom border is one unit, and the last color argument is the opposite of this row's
        // background.
        cell.updateBorder(
                0,
                0,
                columnBorder,
                1,
                _theme.widgetBackgroundColor,
                isAltRow ? _theme.widgetBackgroundColor : _theme.gridAltRowColor);
        
        cell.textLabel.setSingleLine(false);
        cell.textLabel.setTypeface(GridVisualizationColumn.columnTypeface(_theme));
        cell.textLabel.setTextSize(fontSize);
        cell.textLabel.setTextColor(_theme.foregroundColor);
        cell.setBackgroundColor(bg);
        // The icon is hidden first, so a reused cell does not keep a band icon from an earlier
        // row.
        cell.hideIcon();
        
        if (bandColor != 0) {
            cell.showIcon(bandColor, bandIconShape);
        }
        
        cell.textLabel.setGravity(resolveGravity(isTitleColumn));
    }
    
    /**
     * Starts from Gravity.CENTER. When settings exist, the style alignment for the type is
     * applied: numeric for NUMBER, text for STRING1, and date alignment for every other type. A
     * non-INHERIT column alignment then overrides it. A CENTER alignment keeps horizontal
     * centering, and vertical centering is always added at the end. Example: a NUMBER column with
     * numericAlignment RIGHT and an INHERIT column style yields RIGHT | CENTER_VERTICAL.
     */
    private int resolveGravity(boolean isRowTitleColumn) {
        
        int gravity = Gravity.CENTER;
        
        if (_settings != null) {
            
            DashboardTextAlignment alignment = _settings.style.dateAlignment;
            
            if (type == DashboardDataType.NUMBER) {
                
                alignment = _settings.style.numericAlignment;
            } else if (type == DashboardDataType.STRING1) {
                
                alignment = _settings.style.textAlignment;
            }
            
            if (alignment == DashboardTextAlignment.LEFT) {
                
                gravity = Gravity.LEFT;
            } else if (alignment == DashboardTextAlignment.RIGHT) {
                
                gravity = Gravity.RIGHT;
            }
            
            if (columnStyle != null && columnStyle.textAlignment != DashboardTextAlignment.INHERIT) {
                
                if (columnStyle.textAlignment == DashboardTextAlignment.LEFT) {
                    
                    gravity = Gravity.LEFT;
                } else if (columnStyle.textAlignment == DashboardTextAlignment.RIGHT) {
                    
                    gravity = Gravity.RIGHT;
                }
            }
            
            gravity |= Gravity.CENTER_VERTICAL;
        }
        
        return gravity;
    }

    @Override
    public IGGridViewHeaderCell getHeaderCell(IGGridView gridView, int column, IGGridViewFixedColumnDirection fixedColumnDirection) {
        
        // Header cells reuse the "headerCell" identifier, so every property is set again below
        // because a reused header may come from another column.
        GridVisualizationHeaderCell header = (GridVisualizationHeaderCell)gridView.dequeueReusableCellWithIdentifier("headerCell");
        
        if (header == null) {
            
            header = new GridVisualizationHeaderCell(gridView.getContext(), "headerCell", _theme.foregroundColor);
            
        }
        
        // Routes menu choices back through columnSortingChanged, which supplies this column's
        // index.
        header.delegate = this;
        header.updateBorder(0, 0, 0, 0, 0, 0);
        header.setBackgroundColor(_theme.widgetBackgroundColor);
        header.textLabel.setTypeface(_theme.getCopyBoldTypeface());
        header.textLabel.setTextSize(fontSize);
        header.textLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        header.canSort = _canSort;
        header.allowMultiSort = _allowMultiSort;
        header.sortInfo = sortInfo;
        
        header.textLabel.setText(headerText);
        
        return header;
    }
    
    /**
     * Whether the data cell at the path shows a band icon, decided as updateCellStyles does.
     */
    public boolean showsBandIcon(IGCellPath cellPath, IGGridViewDatasourceHelper dsh) {
        
        // Repeats the checks in updateCellStyles. No settings, the grand-totals last row, a title
        // column or a non-NUMBER type each return false before any row is read.
        if (conditionalFormattingSettings == null || hasGrandTotalsRow && cellPath.rowIndex == dsh.getData().size() - 1 || isTitleColumn || type != DashboardDataType.NUMBER) {
            
            return false;
        }
        
        IDataCell cellObject = ((IDataRow)dsh.resolveDataObjectForRow(cellPath)).getCells().get(this.index);
        // The band lookup runs only when the cell has a numeric value. A band counts only if its
        // color is not NONE, which matches when updateCellStyles shows an icon.
        BandBase matchingBand = DataManagerHelper.getCellNumberValue(cellObject, true) == null
                ? null
                : DataManagerHelper.findBandFor(conditionalFormattingSettings, cellObject, minMaxRange);
        
        return matchingBand != null && matchingBand.color != DashboardBandColorType.NONE;
    }
    
    public String resolveDisplayValue(IGCellPath cellPath, IGGridViewDatasourceHelper dsh) {
        
        String text;
        // The header row sentinel returns the header text. Data rows return the formatted value
        // even when the cell's show-text flag would leave the label blank.
        if (cellPath.rowIndex == IGGridView.IGGRIDVIEWCELL_HEADER_ROW_INDEX) {
            
            text = headerText;
        }
        else {
            
            IDataRow row = (IDataRow)dsh.resolveDataObjectForRow(cellPath);
            IDataCell cellObject = row.getCells().get(this.index);
            text = DataManagerHelper.getCellFormattedValue(cellObject);
        }
        
        return text;
    }

    @Override
    public void columnSortingChanged(String id, int index) {
        
        // The incoming index is replaced by this column's index, since the header always passes 0;
        // the change type is forwarded as given. Nothing happens when no delegate is set.
        if (delegate != null) {
            delegate.columnSortingChanged(id, this.index);
        }
    }
}
