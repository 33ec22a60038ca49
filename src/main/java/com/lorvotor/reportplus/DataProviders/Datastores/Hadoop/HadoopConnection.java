/*
 * Answers the SQL client interface with fixed results and touches no network or database:
 * verification reports success, metadata is an empty list, the FROM clause is null and a query
 * adds no rows to the result.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.Hadoop;

import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.ISqlClient;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HadoopConnection implements ISqlClient {

    public String lastError = null;

    /**
     * Replaces the calling thread's StrictMode policy with one that permits everything, so disk
     * and network work on that thread is no longer flagged; the policy stays on that thread after
     * this object is built.
     */
    public HadoopConnection() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public Boolean verifyConnection(DataStoreTableObject dataStoreTableObject) {
        return true;
    }

    @Override
    public List<DataProviderColumnMetadata> getDataSourceItemMetadata(DataSourceItem dsItem, String sqlQuery) throws DataProviderException, SQLException {
        return new ArrayList<DataProviderColumnMetadata>();
    }

    @Override
    public String getFromClause(DataSourceItem dsItem) {
        return null;
    }
    
    @Override
    public void runQuery(DataSourceItem dsItem, String sqlQuery, List<DataProviderColumnMetadata> metadata, IDataProviderResultData resultData) throws DataProviderException, SQLException {
    }
}
