/*
 * Receives a provider's result one row of cells at a time through addRow.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

import java.util.List;

public interface IDataProviderResultData {
    void addRow(List<DataProviderResultCell> row);
}
