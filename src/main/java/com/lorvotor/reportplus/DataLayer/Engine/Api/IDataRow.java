/*
 * A row of data cells that can be flagged as a total row.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Api;

import java.util.List;

public interface IDataRow {
    List<? extends IDataCell> getCells();
    boolean isTotalRow();

}
