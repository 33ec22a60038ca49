package com.lorvotor.reportplus.DataLayer.Engine.Api;

/**
 * Column source information
 *
 * This provides additional information about the source of the column.
 */
public interface IColumnSourceInfo {
    /**
     * Column source type.
     */
    ColumnSourceType getColumnSourceType();

    /**
     * Name of the column in the source data.
     */
    String getSourceColumnName();
}
