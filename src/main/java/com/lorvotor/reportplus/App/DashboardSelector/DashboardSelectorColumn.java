/*
 * Grid column that supplies the cell for each row: it resolves the row's item, reuses or creates a
 * folder or dashboard cell to match, gives it the column's delegate and binds the item.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;

public class DashboardSelectorColumn extends IGGridViewColumnDefinition {
    public DashboardSelectorDelegate delegate;
    /**
     * Applied only to cells this column creates; a reused cell keeps the mode it was built with.
     */
    DashboardCellMode _cellMode;

    public DashboardSelectorColumn(String key, DashboardCellMode cellMode) {
        super(key);
        this._cellMode = cellMode;
    }

    @Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath cellRowPath, IGGridViewDatasourceHelper dsh) {
        DashboardResourceObject item = (DashboardResourceObject) dsh.resolveDataObjectForRow(cellRowPath);
        DashboardCellBase cell;
        // The item's folder flag picks both the cell class and its reuse identifier, so folder and
        // dashboard cells are dequeued separately. The identifier doubles as the new cell's style
        // key.
        if (item.getIsFolder()) {
            cell = (DashboardFolderCell) gridView.dequeueReusableCellWithIdentifier("folder");
            if (cell == null) {
                cell = new DashboardFolderCell(gridView.getContext(), "folder", _cellMode);
            }
            // Set on every call, so new and reused cells alike send clicks to this column's
            // delegate.
            cell.delegate = delegate;
            DashboardFolderTableObject folder = (DashboardFolderTableObject) item;
            ((DashboardFolderCell)cell).setFolder(folder);
        }
        else {
            cell = (DashboardCell) gridView.dequeueReusableCellWithIdentifier("dashboard");
            if (cell == null) {
                cell = new DashboardCell(gridView.getContext(), "dashboard", _cellMode);
            }
            cell.delegate = delegate;
            DashboardTableObject dashboard = (DashboardTableObject) item;
            ((DashboardCell)cell).setDashboard(dashboard);
        }
        return cell;
    }

}
