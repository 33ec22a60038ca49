/*
 * Opens JDBC connections to Sybase data stores through the jTDS driver and supplies the
 * Sybase-specific pieces that SQLConnectionBase asks for: the connection itself, the database and
 * table names read from a SybaseDataSourceItem, and the analytics event sent after a query. The
 * URL is built from the data store's host, port and database name and from the linked account's
 * domain, and the account supplies the user name and password.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.Sybase;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.SybaseDataSourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.ISqlClient;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionBase;
import com.lorvotor.reportplus.DataProviders.Datastores.SQLConnectionFactory;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.sql.Connection;
import java.util.Hashtable;

public class SybaseConnection extends SQLConnectionBase implements ISqlClient  {

    @Override
    protected Connection getProviderConnection(DataStoreTableObject dsObject) {
        try {
            AccountTableObject aObject = DashboardsSQLiteHelper.Accounts.get(dsObject.account);
            if (aObject == null) {
                return null;
            }
            String url = String.format("jdbc:jtds:sybase://%s:%s", dsObject.hostName, String.valueOf(dsObject.port));
            if (dsObject.databaseName != null && dsObject.databaseName.length() > 0) {
                url += String.format(";DatabaseName=%s", dsObject.databaseName);
            }
            if (aObject.domain != null && aObject.domain.length() > 0) {
                url += String.format(";domain=%s", aObject.domain);
            }
            String user = aObject.userName;
            String pass = aObject.getPassword();
            return SQLConnectionFactory.getConnection("net.sourceforge.jtds.jdbc.Driver", url, user, pass);
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new RuntimeException(exc);
        }
    }

    @Override
    protected void sendQueryAnalyticEvent(final int rowCount, final long duration) {
        // Sends the row count as text and the duration as the label returned by
        // Analytics.getAnalyticTimeRange, in a Hashtable filled by an instance initializer.
        Analytics.sendAnalyticEvent("SYBASE DATA SOURCE", new Hashtable<String, String>() {{
            put("ROW COUNT", String.valueOf(rowCount));
            put("QUERY DURATION", Analytics.getAnalyticTimeRange(duration));
        }});
    }

    @Override
    protected String getProviderDatabaseName(DataSourceItem dsItem) {
        // The cast throws ClassCastException if a data source item of another kind is passed in.
        SybaseDataSourceItem sybaseDsi = (SybaseDataSourceItem) dsItem;
        return sybaseDsi.getDatabase();
    }

    @Override
    protected String getProviderTableName(DataSourceItem dsItem) {
        SybaseDataSourceItem sybaseDsi = (SybaseDataSourceItem) dsItem;
        String schemaName = sybaseDsi.getSchema();
        // A non-empty schema qualifies the table name, so schema dbo and table orders give
        // dbo.orders; a null or empty schema returns the bare table name.
        if (schemaName != null && schemaName.length() > 0)
            return schemaName + "." + sybaseDsi.getTableName();
        else
            return sybaseDsi.getTableName();
    }
}
