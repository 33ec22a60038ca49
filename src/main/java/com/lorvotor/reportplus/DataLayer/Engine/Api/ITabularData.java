/*
 * Tabular query result: column metadata plus rows, readable whole or by index.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Api;

import java.util.List;

public interface ITabularData {
    List<? extends IColumnMetadata> getMetadata();

    List<? extends IDataRow> getRows();

    IDataRow getRowAt(int index);

    int getRowCount();
}
