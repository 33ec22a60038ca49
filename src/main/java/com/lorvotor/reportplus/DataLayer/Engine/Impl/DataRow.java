/*
 * A row over a list of cells that is stored by reference, not copied, so later changes to that
 * list show through getCells. The one-argument constructor marks the row as not a total row.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;

import java.util.List;

public class DataRow implements IDataRow {
    private List<? extends IDataCell> cells;
    private boolean isTotal;

    public DataRow(List<? extends IDataCell> cells, boolean isTotal){
        this.cells = cells;
        this.isTotal = isTotal;
    }

    public DataRow(List<? extends IDataCell> cells){
        this(cells, false);
    }

    @Override
    public boolean isTotalRow() {
        return isTotal;
    }

    @Override
    public List<? extends IDataCell> getCells() {
        return this.cells;
    }
}
