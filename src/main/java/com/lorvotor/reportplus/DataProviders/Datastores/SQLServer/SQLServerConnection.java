/*
 * Supplies the SQL Server parts of a SQLConnectionBase store through the jTDS driver. It builds a
 * complete JDBC URL from the stored record and its account, sends query statistics to Analytics,
 * and reads database and schema-qualified table names from a SqlServerDataSourceItem. A missing
 * account yields null, but a failed connection attempt is rethrown as a RuntimeException.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SQLServer;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.SqlServerDataSourceItem;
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
 * This class represents the SQL Server Data Store.
 *
 */

public class SQLServerConnection extends SQLConnectionBase implements ISqlClient {
    protected Connection getProviderConnection(DataStoreTableObject dataStoreTableObject) {
        try {
            AccountTableObject credentialsObject = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
            if (credentialsObject == null)
                return null;

            String url = "jdbc:jtds:sqlserver://" + dataStoreTableObject.hostName + ":" + String.valueOf(dataStoreTableObject.port);
            if (dataStoreTableObject.databaseName != null && dataStoreTableObject.databaseName.length() > 0)
                url += ";DatabaseName=" + dataStoreTableObject.databaseName;

            if (credentialsObject.domain != null && credentialsObject.domain.length() > 0)
                url += ";domain=" + credentialsObject.domain;

            String driver = "net.sourceforge.jtds.jdbc.Driver";
            // This four-argument factory overload takes the finished URL plus the user name and
            // password only.
            return SQLConnectionFactory.getConnection(driver, url, credentialsObject.userName, credentialsObject.getPassword());

        } catch (Exception e) {
            e.printStackTrace();
            // The cause is printed and then rethrown wrapped, so callers see an exception rather
            // than a null connection.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void sendQueryAnalyticEvent(final int rowCount, final long duration) {
        Analytics.sendAnalyticEvent("SQL SERVER DATA SOURCE", new Hashtable<String, String>() {{
            put("ROW COUNT", String.valueOf(rowCount));
            put("QUERY DURATION", Analytics.getAnalyticTimeRange(duration));
        }});
    }

    @Override
    protected String getProviderDatabaseName(DataSourceItem dsItem) {
        SqlServerDataSourceItem dataSourceItem = (SqlServerDataSourceItem) dsItem;
        return dataSourceItem.getDatabase();
    }

    @Override
    protected String getProviderTableName(DataSourceItem dsItem) {
        SqlServerDataSourceItem dataSourceItem = (SqlServerDataSourceItem) dsItem;
        // A non-empty schema is joined with a dot, so schema dbo and table Orders give dbo.Orders.
        // A null or empty schema returns the bare table name. Neither part is quoted.
        String schemaName = dataSourceItem.getSchema();
        if (schemaName != null && schemaName.length() > 0)
            return schemaName + "." + dataSourceItem.getTableName();

        return dataSourceItem.getTableName();
    }
}
