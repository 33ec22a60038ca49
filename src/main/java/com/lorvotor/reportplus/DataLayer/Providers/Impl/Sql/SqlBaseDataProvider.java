/*
 * Base IDataProvider that passes all SQL work to an injected ISqlClient. Schema and data retrieval
 * both build the same unbounded SELECT * over the client's FROM clause. getData first fetches
 * column metadata for that query and then passes it to runQuery, which uses it to map rows.
 * SQLException is wrapped in DataProviderException, so callers see only that checked type.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;

import java.sql.SQLException;
import java.util.List;

public abstract class SqlBaseDataProvider implements IDataProvider {
    protected DataProviderEnum provider;
    protected ISqlClient client;

    protected SqlBaseDataProvider(DataProviderEnum provider, ISqlClient client) {
        this.provider = provider;
        this.client = client;
    }

    @Override
    public String getProviderId() {
        return provider.getName();
    }

    @Override
    public boolean supportsFiltering() {
        // Reports no filtering support, which matches the queries below: they never add a WHERE
        // clause.
        return false;
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dataSourceItem, ICustomQuery query) throws DataProviderException {
        try {
            // The query argument is not used, so the schema always comes from the whole source
            // named by getFromClause.
            final String sqlQuery = "SELECT * FROM " + client.getFromClause(dataSourceItem);
            return client.getDataSourceItemMetadata(dataSourceItem, sqlQuery);
        } catch (SQLException exc) {
            throw new DataProviderException(exc);
        }
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData result) throws DataProviderException {
        final DataSourceItem dataSourceItem = DataProviderUtils.getDataSourceItem(requirements);
        try {
            final String sqlQuery = "SELECT * FROM " + client.getFromClause(dataSourceItem);
            // Metadata has to be fetched before runQuery, which receives it as the column list for
            // the result.
            final List<DataProviderColumnMetadata> columns = client.getDataSourceItemMetadata(dataSourceItem, sqlQuery);

            client.runQuery(dataSourceItem, sqlQuery, columns, result);
        } catch (SQLException exc) {
            throw new DataProviderException(exc);
        }
    }
}
