package com.lorvotor.reportplus.DataLayer.Engine.Api;

import com.lorvotor.reportplus.DashboardModel.DashboardDataType;

import java.util.List;

/**
 * Column metadata
 */
public interface IColumnMetadata {
    /**
     * Gets the type of the column.
     */
    DashboardDataType getDataType();

    /**
     * Gets the label for the column. This is the caption to used for the column.
     */
    String getColumnLabel();

    /**
     * Gets a list of column names if this is a tuple value, or null.
     */
    List<String> getColumnNameTuple();

    /**
     * Returns additional information about the column - for example aggregation for pivoted values.
     */
    IColumnSourceInfo getColumnSourceInfo();
}
