/*
 * Pairs a column source type with the name of the source column. Both are set once in the
 * constructor and have no setters, and either may be null because nothing is checked.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.reportplus.DataLayer.Engine.Api.ColumnSourceType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnSourceInfo;

public class ColumnSourceInfo  implements IColumnSourceInfo {
    private ColumnSourceType columnSourceType;
    private String sourceColumnName;

    public ColumnSourceInfo(ColumnSourceType columnSourceType, String sourceColumnName){
        this.columnSourceType = columnSourceType;
        this.sourceColumnName = sourceColumnName;
    }

    @Override
    public ColumnSourceType getColumnSourceType() {
        return this.columnSourceType;
    }

    @Override
    public String getSourceColumnName() {
        return this.sourceColumnName;
    }
}
