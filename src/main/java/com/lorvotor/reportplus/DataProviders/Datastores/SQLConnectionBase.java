/*
 * Provides shared JDBC plumbing for the SQL data stores. It maps a data source item to its stored
 * data store record, opens a connection, runs a query, and turns the rows or the column metadata
 * into data provider results. Subclasses supply the connection, database name and table name
 * through the protected hooks, which return null here; with a null connection, verification
 * reports false, queries add no rows and metadata comes back empty. verifyConnection, executeQuery
 * and getQueryMetadata clear lastError first and store the localized exception message there on
 * failure, so it describes only the most recent of those calls on this instance.
 */
package com.lorvotor.reportplus.DataProviders.Datastores;

import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.OracleDataSourceItem;
import com.lorvotor.controls.RPLogger;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Api.ProviderNotAvailableException;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.ISqlClient;
import com.lorvotor.reportplus.DataLayer.Util.DataLayerUtils;
import com.lorvotor.reportplus.DataProviders.Datastores.PostgreSQL.PostgreSQLConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SQLConnectionBase implements ISqlClient {
    /*
    The lastError is primarly used to find out what exception error was thrown by the last query.
     */
    public String lastError = null;

    /* ctor */
    public SQLConnectionBase() {

        //Allow the DB call (network access) on the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy permits everything, not only network access, and it stays in force on that
        // thread after the constructor returns.
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Empty hook that runQuery calls with the number of rows added and the elapsed milliseconds; a
     * subclass can override it to report these.
     */
    protected void sendQueryAnalyticEvent(int rows, long executionTime) {
    }

    /**
     * Any code not listed, such as VARCHAR or BLOB, stays STRING. Numeric, bit and boolean codes
     * become NUMBER, except that a money column on a PostgreSQL connection stays STRING.
     * columnTypeName must be non-null and is compared as given, which getQueryMetadata lowercases
     * first.
     */
    protected DataProviderColumnType getProviderColumnType(int columnInt, String columnTypeName) {
        DataProviderColumnType columnType = DataProviderColumnType.STRING;

        switch (columnInt) {
            case Types.NUMERIC:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.DECIMAL:
            case Types.REAL:
            case Types.BIGINT:
            case Types.ROWID:
            case Types.TINYINT:
            case Types.BOOLEAN:
            case Types.BIT:
                columnType =
                        columnTypeName.equals("money")
                                && (this instanceof PostgreSQLConnection)
                            ? DataProviderColumnType.STRING : DataProviderColumnType.NUMBER;
                break;
            case Types.DATE:
                columnType = DataProviderColumnType.DATE;
                break;
            case Types.TIME:
                columnType = DataProviderColumnType.TIME;
                break;
            case Types.TIMESTAMP:
                columnType = DataProviderColumnType.DATETIME;
                break;
        }
        return columnType;
    }

    /**
     * Returns null here, which makes verifyConnection return false and executeQuery return 0
     * without touching resultData.
     */
    protected Connection getProviderConnection(DataStoreTableObject dataStoreTableObject) {
        return null;
    }

    /**
     * Opens a connection and closes it at once to test the settings. An exception is caught, its
     * message is saved in lastError and a failed verification goes to Analytics, but a null
     * connection returns false without any analytic event.
     */
    public Boolean verifyConnection(DataStoreTableObject dataStoreTableObject) {
        lastError = null;
        String providerName = DataProviderTableObject.resolveProviderName(dataStoreTableObject.providerType);

        try
        {
            Connection connection = getProviderConnection(dataStoreTableObject);
            if (connection != null)
            {
                SQLConnectionFactory.close(connection);
            }
            else {
                return false;
            }
        }
        catch (Exception ex)
        {
            this.lastError = ex.getLocalizedMessage();
            Analytics.sendAnalyticDataProviderVerify(providerName, false);
            return false;
        }

        Analytics.sendAnalyticDataProviderVerify(providerName, true);
        return true;
    }

    /**
     * Appends one row of cells per result row to resultData and returns how many rows were added.
     * On failure it logs the error, records lastError, closes the resources, and rethrows the
     * runtime exception that DataLayerUtils builds.
     */
    protected int executeQuery(DataStoreTableObject dataStoreTableObject, String databaseName, String sql, IDataProviderResultData resultData)
    {
        lastError = null;
        Connection connection = null;
        Statement statement = null;
        ResultSet result = null;

        try {
            int resultSize = 0;

            connection = getProviderConnection(dataStoreTableObject);
            if (connection != null)
            {
                statement = connection.createStatement();
                result = getResultSet(dataStoreTableObject, databaseName, sql, statement);
                ResultSetMetaData metaData = result.getMetaData();

                int totalColumns = metaData.getColumnCount();

                while (result.next())
                {
                    ArrayList<Object> rowData = new ArrayList<>();

                    for (int i = 1; i <= totalColumns; i++)
                    {
                        String columnType = metaData.getColumnTypeName(i);
                        // PostgreSQL money columns are read as text
                        if (columnType.toLowerCase().equals("money"))
                        {
                            if (dataStoreTableObject.providerType == DataProviderTableObject.PostgreSQLProvider)
                            {
                                rowData.add(result.getString(i));
                            }
                            else {
                                rowData.add(result.getObject(i));
                            }
                        }
                        else {
                            rowData.add(result.getObject(i));
                        }
                    }

                    // Empty only when the result has zero columns; such rows are neither added nor
                    // counted.
                    if (rowData.size() > 0)
                    {

                        ArrayList<DataProviderResultCell> row = new ArrayList<>();

                        for (Object aCurrentRow : rowData) {
                            Object value;

                            // java.sql date, time and timestamp values all extend java.util.Date,
                            // so each of them becomes a Calendar here.
                            if (aCurrentRow instanceof Date)
                            {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime((Date) aCurrentRow);
                                value = calendar;
                            }
                            else if (aCurrentRow instanceof Clob) {

                                // CLOB text is cut to at most 1000 characters using 1-based JDBC
                                // positions: a 250-character CLOB is read whole with
                                // getSubString(1, 250), while a 5000-character one is read only up
                                // to 1000.
                                long clobLength = ((Clob) aCurrentRow).length();
                                value = ((Clob) aCurrentRow).getSubString(1, (int) Math.min(1000, clobLength));
                            }
                            else {
                                value = aCurrentRow;
                            }

                            // The display text comes from the raw column object, not the converted
                            // value, and a null column gives an empty string.
                            String cellText = aCurrentRow == null ? "" : aCurrentRow.toString();
                            DataProviderResultCell resultCell = new DataProviderResultCell(value, cellText);
                            row.add(resultCell);
                        }

                        resultData.addRow(row);
                        resultSize++;
                    }
                }

                closeSQLConnection(result, connection, statement);
            }

            return resultSize;
        }
        catch (Exception ex) {
            lastError = ex.getLocalizedMessage();
            RPLogger.error(ex.getMessage(), ex);
            closeSQLConnection(result, connection, statement);
            throw DataLayerUtils.getRuntimeException(ex);
        }
    }

    /**
     * Each close is null-safe and swallows SQLException, so this works for whatever subset was
     * opened before a failure; the result set and statement close before the connection.
     */
    private void closeSQLConnection(ResultSet result, Connection connection, Statement statement) {

        SQLConnectionFactory.close(result);
        SQLConnectionFactory.close(statement);
        SQLConnectionFactory.close(connection);
    }

    /**
     * USE and the query run on the same statement and connection, so the query sees the switched
     * database.
     */
    private ResultSet getResultSet(DataStoreTableObject dataStoreTableObject, String databaseName, String sql, Statement statement)
            throws SQLException {

        int providerType = dataStoreTableObject.providerType;

        // Oracle and PostgreSQL do not switch database with USE
        if (providerType != DataProviderTableObject.OracleProvider
            && providerType != DataProviderTableObject.PostgreSQLProvider)
        {
            statement.executeUpdate("USE " + databaseName);
        }
        return statement.executeQuery(sql);
    }

    /**
     * Returns null here; its result is passed to getResultSet as the USE target.
     */
    protected String getProviderDatabaseName(DataSourceItem dsItem) {
        return null;
    }

     /**
      * Returns null here; getFromClause uses it for every provider type other than ORACLE.
      */
     protected String getProviderTableName(DataSourceItem dsItem) {
        return null;
    }

     /**
      * Looks up the stored data store by the item's data source id and returns its provider name,
      * or null when no record exists.
      */
     protected String getProviderTypeName(DataSourceItem dsItem) {
        DataStoreTableObject dataStoreTableObject = DashboardsSQLiteHelper.DataStores.getForId(dsItem.getDataSource().getId());

        return dataStoreTableObject == null ? null : DataProviderTableObject.resolveProviderName(dataStoreTableObject.providerType);
    }

    /**
     * Runs sql only to read the result's column metadata: name, label and mapped type for each
     * column. A null connection gives an empty list, while any exception gives null after logging
     * and setting lastError, so callers must tell these two cases apart.
     */
    protected ArrayList<DataProviderColumnMetadata> getQueryMetadata(DataStoreTableObject dataStoreTableObject,
                                                                     String databaseName, String sql)
    {
        lastError = null;
        DataProviderTableObject.resolveProviderName(dataStoreTableObject.providerType);

        ArrayList<DataProviderColumnMetadata> queryResults = new ArrayList<>();
        Connection connection = null;
        Statement statement = null;
        ResultSet result = null;

        try
        {
            connection = getProviderConnection(dataStoreTableObject);

            if (connection != null)
            {
                statement = connection.createStatement();
                result = getResultSet(dataStoreTableObject, databaseName, sql, statement);

                if (result != null)
                {
                    // One entry per column of the result, however many rows it holds (none too).
                    ResultSetMetaData rsmd = result.getMetaData();

                    for (int i = 1; i <= rsmd.getColumnCount(); i++)
                    {
                        int type = rsmd.getColumnType(i);
                        DataProviderColumnType columnType = getProviderColumnType(type, rsmd.getColumnTypeName(i).toLowerCase());

                        DataProviderColumnMetadata columnMetadata = new DataProviderColumnMetadata(rsmd.getColumnName(i),
                                rsmd.getColumnLabel(i), columnType);
                        queryResults.add(columnMetadata);
                    }
                }
                closeSQLConnection(result, connection, statement);
            }
        }
        catch (Exception ex)
        {
            lastError = ex.getLocalizedMessage();
            RPLogger.error(ex.getMessage(), ex);
            closeSQLConnection(result, connection, statement);
            queryResults = null;
        }
        return queryResults;
    }

    /**
     * Oracle items are refused with ProviderNotAvailableException before any lookup unless the
     * configuration allows Oracle; an id with no stored record raises AccountNotFoundException
     * with the provider's display name in the message.
     */
    private DataStoreTableObject getDataStoreTableObject(DataSourceItem dsItem) throws ProviderNotAvailableException, AccountNotFoundException {

        if (dsItem.getProviderType().equals("ORACLE") && !ConfigurationManager.AllowOracle()) {
            throw new ProviderNotAvailableException(App.getContext().getString(R.string.oracle_only_enterprise));
        }

        DataStoreTableObject dataStoreTableObject = DashboardsSQLiteHelper.DataStores.getForId(dsItem.getDataSource().getId());

        if (dataStoreTableObject == null) {
            throw new AccountNotFoundException(
                    String.format(App.getContext().getString(R.string.account_not_found), StyleSettingsHelper.getDataSourceNameFromType(dsItem.getProviderType())),
                    dsItem.getDataSource().getId());
        }
        return dataStoreTableObject;
    }

    /**
     * Resolves the data store first, so a disallowed Oracle item or a missing account throws
     * before any connection is opened; query failures come back as null from getQueryMetadata
     * instead of throwing.
     */
    @Override
    public List<DataProviderColumnMetadata> getDataSourceItemMetadata(DataSourceItem dsItem, String query)
            throws DataProviderException, SQLException
    {
        DataStoreTableObject dataStoreTableObject = getDataStoreTableObject(dsItem);
        return getQueryMetadata(dataStoreTableObject, getProviderDatabaseName(dsItem), query);
    }

    @Override
    public String getFromClause(DataSourceItem dsItem) {

        String fromClause;

        //Oracle databases need to have the database schema appended to the FROM clause
        if (dsItem.getProviderType().equals("ORACLE"))
        {
            // The ORACLE provider type is taken to mean an OracleDataSourceItem; any other class
            // fails this cast.
            OracleDataSourceItem dataSourceItem = ((OracleDataSourceItem) dsItem);
            // For example, database HR and table EMP give HR.EMP, while a null or empty database
            // gives just EMP.
            fromClause = dataSourceItem.getDatabase() != null && dataSourceItem.getDatabase().length() > 0 ?
                    dataSourceItem.getDatabase() + "." + dataSourceItem.getTableName() : dataSourceItem.getTableName();
        }
        else {
            fromClause = getProviderTableName(dsItem);
        }
        return fromClause;
    }

    @Override
    public void runQuery(DataSourceItem dsItem, String query, List<DataProviderColumnMetadata> metadata, IDataProviderResultData resultData) throws DataProviderException, SQLException {
        DataStoreTableObject dataStoreTableObject = getDataStoreTableObject(dsItem);

        // The timing is wall-clock milliseconds around executeQuery only, so the data store lookup
        // is excluded; if executeQuery throws, no analytic event is sent.
        long lStartTime = new Date().getTime();
        int resultSize = executeQuery(dataStoreTableObject, getProviderDatabaseName(dsItem), query, resultData);
        long lEndTime = new Date().getTime();

        long executionDifference = lEndTime - lStartTime;

        //Analytics
        sendQueryAnalyticEvent(resultSize, executionDifference);
    }
}
