/*
 * Column description for engine results: a data type, a label and source information that says
 * where the column came from. The shorter constructors chain into the three-argument one and build
 * the ColumnSourceInfo for the caller, and the class has no setters.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ColumnSourceType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnSourceInfo;

import java.util.List;

public class ColumnMetadata implements IColumnMetadata {
    private String label;
    private DashboardDataType type;
    private ColumnSourceInfo sourceInfo;

    /**
     * The label doubles as the source column name, with type ColumnSourceField, so label Region
     * gives source info (ColumnSourceField, Region).
     */
    public ColumnMetadata(DashboardDataType colType, String label){
        this(colType, label, new ColumnSourceInfo(ColumnSourceType.ColumnSourceField, label));
    }

    public ColumnMetadata(DashboardDataType colType, String label, ColumnSourceType columnSourceType, String sourceColumnName){
        this(colType, label, new ColumnSourceInfo(columnSourceType, sourceColumnName));
    }

    public ColumnMetadata(DashboardDataType colType, String label, ColumnSourceInfo columnSourceInfo){
        this.type = colType;
        this.label = label;
        this.sourceInfo = columnSourceInfo;
    }

    @Override
    public DashboardDataType getDataType() {
        return this.type;
    }

    @Override
    public String getColumnLabel() {
        return this.label;
    }

    @Override
    public List<String> getColumnNameTuple() {
        // Always null, so this class never describes tuple columns.
        return null;
    }

    @Override
    public IColumnSourceInfo getColumnSourceInfo() {
        return this.sourceInfo;
    }
}
