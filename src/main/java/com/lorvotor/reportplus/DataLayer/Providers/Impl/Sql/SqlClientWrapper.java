/*
 * Adapts an ISqlClient to the JavaQueryClientBase API that DataClientResolver returns. A schema
 * request runs a one-row query in the dialect of the provider, unless a SqlQuery supplies its own
 * text, and then converts the column metadata it gets back. A data load runs the caller's query
 * through a DataProviderResultData that feeds the given table builder. Checked SQL and provider
 * exceptions are rethrown as RuntimeException, since these overrides declare no checked
 * exceptions.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.ITableBuilder;
import com.lorvotor.controls.JavaQueryClientBase;
import com.lorvotor.controls.RPLogger;
import com.lorvotor.controls.SqlQuery;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderWrapper;

import java.sql.SQLException;
import java.util.List;

public class SqlClientWrapper extends JavaQueryClientBase {
    private ISqlClient client;

    public SqlClientWrapper(ISqlClient client) {
        this.client = client;
    }

    @Override
    public List<IDataColumn> getJavaSchema(DataSourceItem dataSourceItem, ICustomQuery sqlQuery) {

        try {
            String query = null;

            // A SqlQuery with non-null text wins over the generated query. The cast throws
            // ClassCastException for any other non-null ICustomQuery.
            if (sqlQuery != null && ((SqlQuery) sqlQuery).getQuery() != null) {
                query = ((SqlQuery) sqlQuery).getQuery();
            } else if (dataSourceItem.getProviderType().equals(DataProviderEnum.SQLSERVER.getName())) {
                // Metadata queries only need a single row
                query = "SELECT TOP 1 * FROM " + client.getFromClause(dataSourceItem);
            } else if (dataSourceItem.getProviderType().equals(DataProviderEnum.SYBASE.getName())) {
                // Sybase uses the same TOP syntax as SQL Server to limit the result to one row.
                query = "SELECT TOP 1 * FROM " + client.getFromClause(dataSourceItem);
            } else if (dataSourceItem.getProviderType().equals(DataProviderEnum.ORACLE.getName())) {
                // Oracle limits rows here with the ROWNUM pseudo-column.
                query = "SELECT * FROM " + client.getFromClause(dataSourceItem) + " WHERE ROWNUM <= 1";
            } else if (dataSourceItem.getProviderType().equals(DataProviderEnum.POSTGRES.getName())) {
                query = "SELECT * FROM " + client.getFromClause(dataSourceItem) + " LIMIT 1";
            } else if (dataSourceItem.getProviderType().equals(DataProviderEnum.MYSQL.getName())) {
                query = "SELECT * FROM " + client.getFromClause(dataSourceItem) + " LIMIT 1";
            } else if (dataSourceItem.getProviderType().equals(DataProviderEnum.ODATA.getName())) {
                // For OData the client is called with a null query, so any metadata has to come
                // from the data source item alone.
                query = null; // no SQL query for OData
            } else {
                // Provider types not listed above have no one-row query form and fail here.
                throw new RuntimeException("Unsupported data provider for metadata query: " + dataSourceItem.getProviderType());
            }

            final List<DataProviderColumnMetadata> columnMetadataList = client.getDataSourceItemMetadata(dataSourceItem, query);
            // A null or empty metadata list is only logged, and conversion still goes ahead with
            // it.
            if (columnMetadataList == null || columnMetadataList.size() == 0) {
                RPLogger.error("No metadata returned from SQL query: " + query);
            }

            return DataProviderWrapper.convertSchema(columnMetadataList);
        } catch (SQLException exc) {
            throw new RuntimeException(exc);
        } catch (DataProviderException exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    public void loadData(DataSourceItem dataSourceItem, ICustomQuery sqlQuery, ITableBuilder tableBuilder) {
        // Rows that runQuery writes into this result reach tableBuilder.
        final DataProviderResultData result = new DataProviderResultData(tableBuilder, null, false);

        // Unlike getJavaSchema, there is no fallback query here: a null sqlQuery or one that is
        // not a SqlQuery throws on this line.
        final String query = ((SqlQuery) sqlQuery).getQuery();

        try {
            // Metadata is fetched with the same query before it runs, so runQuery receives
            // matching columns.
            final List<DataProviderColumnMetadata> columns = client.getDataSourceItemMetadata(dataSourceItem, query);
            client.runQuery(dataSourceItem, query, columns, result);
        } catch (SQLException exc) {
            throw new RuntimeException(exc);
        } catch (DataProviderException exc) {
            throw new RuntimeException(exc);
        }
    }
}
