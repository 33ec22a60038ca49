/*
 * Supplies the PostgreSQL-specific parts of a SQLConnectionBase store. It opens a JDBC connection
 * for a stored data store record with the record's linked account, reports query row count and
 * duration to Analytics, and reads table and database names from a PostgresDataSourceItem.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.PostgreSQL;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.PostgresDataSourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionBase;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionFactory;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.sql.Connection;
import java.util.Hashtable;

/**
 * This class represents the Postgre SQL Data Store.
 *
 */

public class PostgreSQLConnection extends SQLConnectionBase {

    protected Connection getProviderConnection(DataStoreTableObject dataStoreTableObject)  {
        try {
            // If no account is stored under the record's key, null is returned without any attempt
            // to connect.
            AccountTableObject credentialsObject = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
            if (credentialsObject == null)
                return null;

            // The @port, @sidservice, @user and @pass tokens are left literal here. Their values
            // go to SQLConnectionFactory.getConnection as separate arguments.
            String url = "jdbc:postgresql://" + dataStoreTableObject.hostName + ":@port/@sidservice?user=@user&password=@pass";

            String database = dataStoreTableObject.databaseName;
            // A record with no database name passes an empty string as the last factory argument
            // instead of null.
            if (database == null)
                database = "";

            String driver = "org.postgresql.Driver";
            return SQLConnectionFactory.getConnection(driver, url, dataStoreTableObject.port, credentialsObject.userName,
                    credentialsObject.getPassword(), database);

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure shows up only as a null
            // connection.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void sendQueryAnalyticEvent(final int rowCount, final long duration) {
        Analytics.sendAnalyticEvent("POSTGRESQL DATA SOURCE", new Hashtable<String, String>() {{
            put("ROW COUNT", String.valueOf(rowCount));
            put("QUERY DURATION", Analytics.getAnalyticTimeRange(duration));
        }});
    }

    @Override
    protected String getProviderTableName(DataSourceItem dsItem) {
        // The item must be a PostgresDataSourceItem. Other DataSourceItem subtypes fail this cast
        // with ClassCastException.
        PostgresDataSourceItem dataSourceItem = (PostgresDataSourceItem) dsItem;
        return dataSourceItem.getTableName();
    }

    @Override
    protected String getProviderDatabaseName(DataSourceItem dsItem) {
        PostgresDataSourceItem dataSourceItem = (PostgresDataSourceItem) dsItem;
        return dataSourceItem.getDatabase();
    }
}
