/*
 * Supplies the Oracle-specific parts of a SQLConnectionBase store. It opens a JDBC connection for
 * a stored data store record using the record's linked account, reports query row count and
 * duration to Analytics, and reads database and table names from an OracleDataSourceItem.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.Oracle;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.OracleDataSourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.ISqlClient;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionBase;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionFactory;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.sql.Connection;
import java.util.Hashtable;

/**
 * This class represents the Oracle Data Store.
 *
 */

public class OracleConnection extends SQLConnectionBase implements ISqlClient {

    @Override
    protected Connection getProviderConnection(DataStoreTableObject dataStoreTableObject) {
        try {
            AccountTableObject credentialsObject = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
            if (credentialsObject == null)
                return null;

            // Only the host is spliced in. The @user, @pass, @port and @sidservice tokens stay as
            // literal text, and the port, credentials and SID/service value are passed separately
            // to SQLConnectionFactory.getConnection.
            String url = "jdbc:oracle:thin:@user/@pass@//" + dataStoreTableObject.hostName + ":@port/@sidservice";
            String driver = "oracle.jdbc.OracleDriver";
            return SQLConnectionFactory.getConnection(driver, url, dataStoreTableObject.port, credentialsObject.userName,
                    credentialsObject.getPassword(), dataStoreTableObject.sidService);

        } catch (Exception e) {
            // A missing account and any exception both end as a null connection, so callers must
            // check for null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void sendQueryAnalyticEvent(final int rowCount, final long duration) {
        // The parameters are final because this double-brace Hashtable is an anonymous subclass
        // that captures them.
        Analytics.sendAnalyticEvent("ORACLE DATA SOURCE", new Hashtable<String, String>() {{
            put("ROW COUNT", String.valueOf(rowCount));
            put("QUERY DURATION", Analytics.getAnalyticTimeRange(duration));
        }});
    }

    @Override
    protected String getProviderDatabaseName(DataSourceItem dsItem) {
        // The cast is unchecked, so any other DataSourceItem subtype throws ClassCastException,
        // here and in getProviderTableName.
        OracleDataSourceItem dataSourceItem = (OracleDataSourceItem) dsItem;
        return dataSourceItem.getDatabase();
    }

    @Override
    protected String getProviderTableName(DataSourceItem dsItem) {
        OracleDataSourceItem dataSourceItem = (OracleDataSourceItem) dsItem;
        return dataSourceItem.getTableName();
    }
}
