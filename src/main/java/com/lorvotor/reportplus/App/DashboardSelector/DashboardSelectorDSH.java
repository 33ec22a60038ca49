/*
 * Feeds a two-section grid, with folders in section 0 and dashboards in section 1, wrapping each
 * section's flat list into rows of _numberOfColumns cells. onSizeChanged derives the column count
 * from the view width and sets the row height from the aspect ratio. The row counts, normalizePath
 * and deNormalizePath all rely on that count, so they shift together when it changes.
 * normalizePath and resolveDataObjectForRow read the lists directly, so they expect setData to
 * have supplied them. A section with a null or empty list is collapsed, and headers show only when
 * both lists have items.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGColumnWidth;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSectionHeaderCell;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.List;

public class DashboardSelectorDSH extends IGGridViewDatasourceHelper {
    List<DashboardTableObject> _dashboards;
    List<DashboardFolderTableObject> _folders;

    IGGridViewColumnDefinition _column;
    float _targetColumnWidth;
    float _rowHeightAspectRatio;
    /**
     * Starting at 1 keeps the row and path arithmetic from dividing by zero before the first size
     * change.
     */
    int _numberOfColumns = 1;

    public DashboardSelectorDSH(Context context, IGGridViewColumnDefinition column,
                                float targetColumnWidth, float rowHeightAspectRatio) {
        _column = column;
        _targetColumnWidth = targetColumnWidth;
        _rowHeightAspectRatio = rowHeightAspectRatio;
    }

    public void setData( List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders) {
        this._dashboards = dashboards;
        this._folders = folders;

        // Clearing first keeps exactly one column definition however many times setData is called.
        this.getColumnDefinitions().clear();
        this.getColumnDefinitions().add(this._column);

        this.processColumns();
    }

    @Override
    public IGColumnWidth getWidthForColumn(int columnIndex){
        return _column.resolveWidth();
    }

    public boolean hasData()
    {
        // True as soon as either list is set, even if it is empty.
        return (_dashboards != null || _folders != null);
    }

    public void onSizeChanged(IGGridView gridView, int width, int height){
        // A target width of zero or less leaves the current column count and row height untouched.
        if( _targetColumnWidth > 0f ){
            // Float division, then floor: width 1000 with target 300 gives 3 columns, while width
            // 200 gives 0, which is raised to 1 below.
            _numberOfColumns = (int)Math.floor(width / _targetColumnWidth);
            if( _numberOfColumns <= 0 )
            {
                _numberOfColumns= 1;
            }

            // With 3 columns in 1000 pixels each column is about 333.3 wide, so an aspect ratio of
            // 0.75 gives a row height of 250.
            float columnWidth = (float)width / _numberOfColumns;

            int oldRowHeight = gridView.rowHeight;

            // A NaN ratio keeps the grid's current row height.
            if( !Float.isNaN(_rowHeightAspectRatio) ) {
                gridView.rowHeight = (int)(_rowHeightAspectRatio * columnWidth);
            }

            // Only a change in row height triggers updateData here; a new column count with the
            // same height does not.
            if( oldRowHeight != gridView.rowHeight){
                gridView.updateData();
            }
        }
    }

    @Override
    public int getNumberOfRowsInSection(int section) {
        // Any section other than 0 or 1, or a null list, reports no rows.
        if( section == 0 )
        {
            if( this._folders != null ) {
               return resolveNumberOfRowsForSection( this._folders.size());
            }
        }
        else if( section == 1)
        {
            if( this._dashboards != null ) {
                return resolveNumberOfRowsForSection( this._dashboards.size());
            }
        }

        return 0;
    }

    public int resolveNumberOfRowsForSection(int rows)
    {
        // Ceiling division: 7 items in 3 columns gives 2.33, rounded up to 3 rows, while 6 items
        // give exactly 2.
        float rowCount = (float)rows / _numberOfColumns;
        if( rowCount > (int)rowCount) {
            rowCount++;
        }

        return (int)rowCount;
    }

    @Override
    public int getNumberOfColumnsInGrid(){
        return _numberOfColumns;
    }

    // Maps a grid cell to its index in the flat list of its section.
    @Override
    public IGCellPath normalizePath(IGCellPath path){
        // Row 2, column 1 with 3 columns gives flat index 7.
        int index = path.rowIndex * _numberOfColumns + path.columnIndex;

        int length;

        if (path.sectionIndex == 0)
        {
            length = this._folders.size();
        }
        else
        {
            length = this._dashboards.size();
        }

        // With 7 folders, index 7 lies past the end, so the empty trailing cells of the last row
        // map to null.
        if (index >= length)
        {
            return null;
        }

        // The returned path carries the flat index in its row slot, with column 0.
        return new IGCellPath(index, path.sectionIndex, 0);
    }

    @Override
    public IGCellPath deNormalizePath(IGCellPath path){

        // Flat index 7 with 3 columns gives 2.333: row 2, and the fraction 0.333 times 3 rounds to
        // column 1, the rounding absorbing float error.
        float rowCalc = (float)path.rowIndex / _numberOfColumns;

        float columnCalc = Math.round( (rowCalc - (int)rowCalc) * _numberOfColumns ) ;

        return new IGCellPath( (int)rowCalc , path.sectionIndex, (int)columnCalc );
    }

    @Override
    public Object resolveDataObjectForRow(IGCellPath path){
        // Converts the grid cell to a flat list index before the lookup; any section other than 0
        // reads the dashboards list.
        path = this.normalizePath(path);

        if( path.sectionIndex == 0 )
        {
            return this._folders.get(path.rowIndex);
        }
        else {
            return this._dashboards.get(path.rowIndex);
        }
    }

    @Override
    public int getNumberOfSectionsInGrid() {
        return 2;
    }

    @Override
    public boolean displayHeaderForSection(IGGridView grid, int sectionIndex) {
        // Same answer for both sections, so a lone non-empty section shows no header.
        return this._folders != null &&
                this._dashboards  != null &&
                this._folders.size() != 0 &&
                this._dashboards.size() != 0;
    }

    @Override
    public boolean isSectionCollapsed(int sectionIndex) {
        if( (sectionIndex == 0 && (_folders == null || _folders.size() == 0) ) ||
                (sectionIndex == 1 && (_dashboards == null || _dashboards.size() == 0)) ){
            return true;
        }

        return false;
    }

    @Override
    public IGGridViewSectionHeaderCell getSectionHeaderCell(IGGridView gridView, int sectionIndex) {

        String sectionHeaderText = "";

        if(sectionIndex == 0){
            sectionHeaderText = StyleSettingsHelper.resolveStringFromResourceId(R.string.folders).toUpperCase();
        }
        else {
            sectionHeaderText = StyleSettingsHelper.resolveStringFromResourceId(R.string.dashboards).toUpperCase();
        }

        // Reuses a queued header cell under the "section" identifier, creating one with the grid's
        // column spacing when none is free; the cast assumes every cell queued under that
        // identifier is this type.
        DashboardSelectorSectionCell sectionCell = (DashboardSelectorSectionCell)gridView.dequeueReusableCellWithIdentifier("section");

        if( sectionCell == null ){
            sectionCell = new DashboardSelectorSectionCell(gridView.getContext(), "section", gridView.columnSpacing );
        }

        sectionCell.textLabel.setText(sectionHeaderText);

        return sectionCell;
    }
}
