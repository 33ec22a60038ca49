/*
 * Creates a table from a name and column definitions.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.IDataColumn;

import java.util.List;

public interface IRdbClient {
    void createTable(String tableName, List<IDataColumn> columns);
}
