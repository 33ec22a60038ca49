package com.lorvotor.reportplus.DataLayer.Engine.Api;

/**
 * The type of column source. Based on the type, different properties are used within the column metadata.
 */
public enum ColumnSourceType {
    /**
     * Column source is a simple field. Use the column name from the column data.
     */
    ColumnSourceField,
    /**
     * Column source is the pivot row.
     */
    ColumnSourcePivotRows,
    /**
     * Column source is the pivot values.
     */
    ColumnSourcePivotValues,
}
