/*
 * Contract for a SQL-backed client used by SqlBaseDataProvider and SqlClientWrapper. It supplies
 * the FROM clause for a data source item, returns column metadata for a query, and runs a query
 * that writes rows into a result object, guided by that metadata.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;

import java.sql.SQLException;
import java.util.List;

public interface ISqlClient {
    void runQuery(DataSourceItem dataSourceItem, String sqlQuery, List<DataProviderColumnMetadata> columns, IDataProviderResultData result) throws DataProviderException, SQLException;

    List<DataProviderColumnMetadata> getDataSourceItemMetadata(DataSourceItem dataSourceItem, String sqlQuery) throws DataProviderException, SQLException;

    String getFromClause(DataSourceItem dataSourceItem);
}
