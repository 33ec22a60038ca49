/*
 * Grid row for IDataRow whose cell list and total-row flag are set after construction through
 * package-private setters. getCells returns the list that setCells stored, so it is null until
 * setCells runs.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;

import java.util.List;

public class GridViewDataRow implements IDataRow {

    List<GridViewDataCell> _cells;
    boolean _isTotalRow;

    public GridViewDataRow() {
        super();

        // A row counts as non-total until setIsTotalRow says otherwise.
        _isTotalRow = false;
    }

    void setIsTotalRow(boolean isTotalRow) {
        _isTotalRow = isTotalRow;
    }

    // -- IDataRow IMPLEMENTATION -- START
    @Override
    public boolean isTotalRow() {
        return _isTotalRow;
    }
    void setCells(List<GridViewDataCell> cells) {
        _cells = cells;
    }
    @Override
    public List<? extends IDataCell> getCells() {
        return _cells;
    }
    // -- IDataRow IMPLEMENTATION -- END

}
