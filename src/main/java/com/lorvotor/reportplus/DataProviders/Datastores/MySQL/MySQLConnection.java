/*
 * Supplies the connection, analytics and naming hooks declared by SQLConnectionBase for a MySQL
 * data store. A JDBC connection is opened through SQLConnectionFactory with the Drizzle driver,
 * using the data store's host and port and its linked account's credentials. Database and table
 * names are read from the MySqlDataSourceItem.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.MySQL;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.MySqlDataSourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionBase;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionFactory;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.sql.Connection;
import java.util.Hashtable;

public class MySQLConnection extends SQLConnectionBase {

    @Override
    protected Connection getProviderConnection(DataStoreTableObject dataStoreTableObject) {

        Connection connection = null;
        try {
            AccountTableObject accountTableObject = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
            if (accountTableObject != null) {
                String jdbcUrl = "jdbc:mysql:thin://" + dataStoreTableObject.hostName + ":" + String.valueOf(dataStoreTableObject.port) + "/";
                String userName = accountTableObject.userName;
                String password = accountTableObject.getPassword();
                connection = SQLConnectionFactory.getConnection("org.drizzle.jdbc.DrizzleDriver",jdbcUrl, userName, password);
           }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return connection;
    }

    @Override
    protected void sendQueryAnalyticEvent(final int rowCount, final long difference ) {
        // The double-brace Hashtable is an anonymous subclass filled in its initializer, and the
        // duration is bucketed by Analytics.getAnalyticTimeRange rather than sent as the raw
        // difference.
        Analytics.sendAnalyticEvent("MYSQL DATA SOURCE", new Hashtable<String, String>() {{
            put("ROW COUNT", String.valueOf(rowCount));
            put("QUERY DURATION", Analytics.getAnalyticTimeRange(difference));
        }});
    }

    @Override
    protected String getProviderDatabaseName(DataSourceItem dsItem) {
        // The cast throws ClassCastException for any item that is not a MySqlDataSourceItem; the
        // table name below has the same rule.
        MySqlDataSourceItem conObj = (MySqlDataSourceItem) dsItem;
        return conObj.getDatabase();
    }

    @Override
    protected String getProviderTableName(DataSourceItem dsItem) {
        MySqlDataSourceItem conObj = (MySqlDataSourceItem) dsItem;
        return conObj.getTableName();
    }
}
