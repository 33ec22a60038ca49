/*
 * Reads an OData service as if it were a SQL source by handing the data source item and query text
 * to ODataParser. getDataSourceItemMetadata turns the parser's schema, limited to the fields of
 * any "select=" option, into column metadata. runQuery takes that metadata, fetches the entity
 * rows and converts each value into a typed result cell at its column's position. Each call builds
 * a new parser, and parser failures are raised as DataProviderException after the schema or data
 * is read. verifyConnection only checks that the host URL can be opened.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.OData;

import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ODataDataSourceItem;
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
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ODataConnection implements ISqlClient {

    public String lastError = null;

    /**
     * Splits the query at "$" or "&$" and returns the comma-separated names after the first
     * "select=" option, or null when the query is null or has no such option. For
     * "$filter=x&$select=Name,Price" the pieces are "", "filter=x" and "select=Name,Price", so the
     * result is ["Name", "Price"]. Empty pieces are skipped, and spaces around names are kept.
     */
    private String[] getFieldArrayFromQuery(String query) {
        String[] fieldArray = null;
        if (query != null) {
            String[] queryElements = query.split("\\$|\\&\\$", -1);
            for (String queryElement : queryElements) {
                if (queryElement.length() >= 1) {
                    if (queryElement.startsWith("select=")) {
                        return queryElement.substring(queryElement.indexOf("=") + 1).split(",");
                    }
                }
            }
        }
        return fieldArray;
    }

    /**
     * Permits all operations under StrictMode for the calling thread, so the network calls in
     * verifyConnection are not flagged when made there.
     */
    public ODataConnection() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Matches only the exact upper-case names "STRING", "NUMBER" and "DATETIME"; any other type
     * name, such as "number", maps to STRING.
     */
    private DataProviderColumnType getColumnTypeFromEdm(String entityTypeName) {
        return entityTypeName.equals("STRING")
                ? DataProviderColumnType.STRING :
                entityTypeName.equals("NUMBER")
                        ? DataProviderColumnType.NUMBER : entityTypeName.equals("DATETIME")
                        ? DataProviderColumnType.DATETIME : DataProviderColumnType.STRING;
    }

    /**
     * Does nothing for a null parser or for error type NONE. Each other error type becomes a
     * DataProviderException carrying the matching localized message, which is why callers run this
     * check right after getSchema or getData: those record failures instead of throwing.
     */
    private void checkODataParserError(ODataParser consumer) throws DataProviderException {
        if (consumer != null && consumer.getConnectionErrorType() != ODataParser.ConnectionErrorType.NONE) {
            switch (consumer.getConnectionErrorType()) {
                case CONNECTION:
                    throw new DataProviderException(App.getContext().getString(R.string.odata_error_connection));
                case DATA_FORMAT:
                    throw new DataProviderException(App.getContext().getString(R.string.odata_error_dataformat));
                case METADATA:
                    throw new DataProviderException(App.getContext().getString(R.string.odata_error_metadata));
                case ODATA_VERSION:
                    throw new DataProviderException(App.getContext().getString(R.string.odata_error_odataversion));
                case RESPONSE:
                    throw new DataProviderException(App.getContext().getString(R.string.odata_error_response));
            }
        }
    }

    /**
     * Throws ProviderNotAvailableException when configuration disallows OData, and
     * AccountNotFoundException when no data store matches the item's data source id. Otherwise the
     * account's credentials go to the new parser, whose constructor already starts fetching the
     * service metadata in the background.
     */
    private ODataParser getODataParser(ODataDataSourceItem dsItem, String sqlQuery) throws DataProviderException {
        if (!ConfigurationManager.AllowODataProvider()) {
            throw new ProviderNotAvailableException(App.getContext().getString(R.string.provider_not_allowed));
        }

        DataStoreTableObject dataStoreTableObject = DashboardsSQLiteHelper.DataStores.getForId(dsItem.getDataSource().getId());
        if (dataStoreTableObject == null) {
            throw new AccountNotFoundException(
                    String.format(App.getContext().getString(R.string.account_not_found), "OData"), dsItem.getDataSource().getId());
        }

        AccountTableObject accountTableObject = DashboardsSQLiteHelper.Accounts.get(dataStoreTableObject.account);
        return new ODataParser(dsItem.getServerPath(), dsItem.getEntryType(), sqlQuery, accountTableObject.userName, accountTableObject.getPassword());
    }

    /**
     * Success means only that a connection to the host name URL opened within the connect timeout;
     * no HTTP status or OData response is read. On failure the exception's localized message is
     * kept in lastError, and both outcomes are reported to analytics under the resolved provider
     * name.
     */
    public Boolean verifyConnection(DataStoreTableObject dataStoreTableObject) {
        String providerName = DataProviderTableObject.resolveProviderName(dataStoreTableObject.providerType);
        URLConnection conn;

        try {
            URL url = new URL(dataStoreTableObject.hostName);
            conn = url.openConnection();
            // Set 10 second timeout.
            conn.setConnectTimeout(10000);
            conn.connect();
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            conn = null;
        }
        catch(Exception ex) {
            this.lastError = ex.getLocalizedMessage();
            Analytics.sendAnalyticDataProviderVerify(providerName, false);
            return false;
        }

        Analytics.sendAnalyticDataProviderVerify(providerName, true);
        return true;
    }

    @Override
    public List<DataProviderColumnMetadata> getDataSourceItemMetadata(DataSourceItem dsItem, String sqlQuery) throws DataProviderException, SQLException {
        // Throws ClassCastException for any item that is not an ODataDataSourceItem.
        ODataDataSourceItem castedDsItem = (ODataDataSourceItem) dsItem;

        ODataParser consumer = getODataParser(castedDsItem, sqlQuery);

        String[] fields = getFieldArrayFromQuery(sqlQuery);
        // The select fields must be set before getSchema, which uses them to keep only matching
        // schema entries.
        consumer.setQuerySelectFields(fields);

        ArrayList<Map<String, String>> dataSchema = consumer.getSchema();

        // Checked only after getSchema, because that call waits for the background metadata fetch
        // that records any error.
        checkODataParserError(consumer);

        ArrayList<DataProviderColumnMetadata> queryResults;
        if (fields == null) {
            queryResults = new ArrayList<>();
        } else {
            queryResults = new ArrayList<>(fields.length);
        }
        for (Map<String, String> dataColumns : dataSchema) {
            Set<String> columnKeys = dataColumns.keySet();
            String columnName = null;
            // Each schema entry holds a single column name mapped to its type
            for (String columnKey : columnKeys) {
                columnName = columnKey;
                break;
            }
            // For an entry {"Price": "NUMBER"} the column gets field name and label "Price" with
            // type NUMBER.
            String edmType = dataColumns.get(columnName);

            DataProviderColumnMetadata columnMetadata = new DataProviderColumnMetadata(columnName, columnName, getColumnTypeFromEdm(edmType));
            queryResults.add(columnMetadata);
        }


        return queryResults;
    }


    @Override
    public String getFromClause(DataSourceItem dsItem) {
        return null;
    }

    @Override
    public void runQuery(DataSourceItem dsItem, String sqlQuery, List<DataProviderColumnMetadata> metadata, IDataProviderResultData resultData) throws DataProviderException, SQLException {
        // With no columns there is nowhere to place values, so no request is made.
        if (metadata.size() == 0) {
            return;
        }

        ODataDataSourceItem castedDsItem = (ODataDataSourceItem) dsItem;

        // A new parser is built here, so the metadata is fetched again in the background before
        // getData runs.
        ODataParser consumer = getODataParser(castedDsItem, sqlQuery);

        String fields[] = getFieldArrayFromQuery(sqlQuery);


        // getData waits for that metadata. If the metadata fetch failed it returns an empty list,
        // and the check below raises the error.
        ArrayList<Map<String, String>> data = consumer.getData();

        checkODataParserError(consumer);


        for (Map<String, String> curRow : data) {
            ArrayList<DataProviderResultCell> resultRow = new ArrayList<>();
            // Fills the row with nulls up to the column count so that set() can place values by
            // index in any order; columns missing from the response stay null.
            while(resultRow.size() < metadata.size()) {
                resultRow.add(null);
            }
            DataProviderResultCell resultCell = null;

            Set<String> columnKeys = curRow.keySet();
            for(String columnName : columnKeys) {
                String columnValue = curRow.get(columnName);
                DataProviderColumnType columnType = DataProviderColumnType.STRING;
                // Without a select list the index is the column's position in metadata; with one,
                // it is the name's position in the select list. For metadata [Name, Price] and no
                // select list, key "Price" gets index 1; with select "Price,Name", key "Name" gets
                // index 1.
                int properColumnIndex = 0;
                for(DataProviderColumnMetadata columnMetadata : metadata) {
                    if (columnMetadata.getFieldName().equals(columnName)) {
                        if (fields != null) {
                            while (properColumnIndex < fields.length && !fields[properColumnIndex].equals(columnName)) {
                                properColumnIndex++;
                            }
                        }
                        columnType = columnMetadata.getDataType();
                        break;
                    } else {
                        if (fields == null) {
                            properColumnIndex++;
                        }
                    }
                }

                // Each value's text becomes the cell's display text; only the typed value differs
                // by column type.
                switch(columnType) {
                    case STRING: {
                        if (columnValue == null) {
                            resultCell = new DataProviderResultCell(null, "");
                        } else {
                            resultCell = new DataProviderResultCell(columnValue, columnValue);
                        }
                        break;
                    }

                    case NUMBER: {
                        // The text "null", in any letter case, is treated as a missing value as
                        // well.
                        if (columnValue == null || columnValue.toLowerCase().equals("null")) {
                            resultCell = new DataProviderResultCell(null,"");
                        } else {
                            // A value with a '.' becomes a Double. Any other value becomes an
                            // Integer, or a Long when it does not fit an int.
                            if (columnValue.contains(".")) {
                                Double d = Double.valueOf(columnValue);
                                resultCell = new DataProviderResultCell(d,columnValue);
                            } else {
                                Number i;
                                try {
                                    // "42" fits an int, but "3000000000" is above 2147483647, so
                                    // Integer.valueOf fails and Long.valueOf reads it.
                                    i = Integer.valueOf(columnValue);
                                } catch (NumberFormatException nfe) {
                                    i = Long.valueOf(columnValue);
                                }
                                resultCell = new DataProviderResultCell(i, columnValue);
                            }
                        }
                        break;
                    }

                    case DATETIME: {
                        try {
                            if (columnValue == null) {
                                resultCell = new DataProviderResultCell(null,"");
                            } else {
                                // The pattern has no zone, so the text is read in the device's
                                // default time zone. parse(String) reads from the start and
                                // ignores extra trailing text such as fractional seconds.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                Date d = sdf.parse(columnValue);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(d);
                                resultCell = new DataProviderResultCell(cal,columnValue);
                            }
                        } catch(Exception ex) {
                            ex.printStackTrace();
                            // A value that cannot be parsed keeps its text for display with a null
                            // value, so one bad date does not stop the query.
                            resultCell = new DataProviderResultCell(null, columnValue);
                        }
                        break;
                    }
                }

                // Replaces the null placeholder at that index, so the row keeps column order
                // whatever order the response map yields its keys in.
                resultRow.set(properColumnIndex, resultCell);
            }

            resultData.addRow(resultRow);
        }
    }
}
