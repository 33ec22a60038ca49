/*
 * Connects the reporting app to a Uservoice account: getSchema reads column definitions for a
 * requested resource path from a bundled JSON asset, and getData sends an OAuth-signed HTTP GET to
 * the account's server and turns the returned JSON array into rows of typed cells. Every flow
 * finds the stored credentials in a SharedPreferences file whose name comes from the data source
 * id with punctuation and whitespace removed. getSchema first checks that a CRM record and a
 * stored user key exist. getData expects the requested columns' field names to match keys in the
 * returned JSON items.
 */
package com.lorvotor.reportplus.DataProviders.Uservoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.RPDictionaryWrapper;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class UservoiceConnection implements IDataProvider {

    /**
     * Used only to open bundled assets in loadJSONFromAsset; token lookups go through
     * App.getContext() instead.
     */
    private Context _context = null;

    public UservoiceConnection(Context context) {
        _context = context;

        // Relaxes StrictMode on the constructing thread, so blocking network and disk work on that
        // thread, such as the request in getRequestedData, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    // Checks whether OAuth tokens have been stored for this connection.
    public Boolean verifyConnection(DataProviderTableObject dataProviderTableObject) {
        // Remove any special symbols from the data provider id.
        String connectionName = dataProviderTableObject.id.replaceAll("[!\"#$%&'()*+,\\s\\-./:;<=>?@\\[\\\\\\]^_`{|}~]", "");
        // For example an id "my-acct 1" gives "UservoiceTokens_myacct1"; getSchema and
        // getRequestedData build the same name, so all three read the same stored tokens.
        final String PREF_TOKENS_FILE = "UservoiceTokens_" + connectionName;

        return tokensExist(PREF_TOKENS_FILE);
    }

    /**
     * Returns true only when a non-empty "user_key" is stored; a missing key reads as "" and gives
     * false, and "user_secret" is not checked.
     */
    public static Boolean tokensExist(String PREF_TOKENS_FILE)
    {
        SharedPreferences settings = App.getContext().getSharedPreferences(PREF_TOKENS_FILE, Context.MODE_PRIVATE);
        return settings.getString("user_key", "").length() > 0;
    }

    /**
     * Reads the whole asset into a buffer sized from available() and decodes it as UTF-8; on
     * IOException it prints the trace and returns null.
     */
    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = _context.getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Builds the request URL from the server URL, "/api/v1", the item path and the item's
     * parameters, signs it with the stored token and secret, runs it, then locates the data array
     * in the response and adds one row per array element, with one cell per requested column in
     * column order.
     */
    private void getRequestedData(IDataProviderResultData resultData, List<IDataColumn> columns,
                                  CRMTableObject providerObject,
                                  UservoiceDataSourceItem requestedItem) throws Exception{

        // Remove any special symbols from the data provider id.
        String connectionName = requestedItem.getDataSource().getId().replaceAll("[!\"#$%&'()*+,\\s\\-./:;<=>?@\\[\\\\\\]^_`{|}~]", "");
        final String PREF_TOKENS_FILE = "UservoiceTokens_" + connectionName;

        SharedPreferences settings = App.getContext().getSharedPreferences(PREF_TOKENS_FILE, Context.MODE_PRIVATE);
        String oauthToken = settings.getString("user_key", "");
        String oauthTokenSecret = settings.getString("user_secret", "");
        CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");

        // When nothing was stored, both token and secret are empty strings and the request is
        // still signed and sent.
        consumer.setTokenWithSecret(oauthToken, oauthTokenSecret);

        // Client setup: HTTP/1.1 without Expect: 100-continue, TCP_NODELAY, an 8 KB socket buffer,
        // and a thread-safe connection manager serving plain http on port 80 and https on port
        // 443.
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager tsccm = new ThreadSafeClientConnManager(params, schReg);
        HttpClient httpClient = new DefaultHttpClient(tsccm, params);
        // With server URL S and item path P the base URL is S + "/api/v1" + P; query parameters
        // are appended below.
        String url = requestedItem.getDataSource().getFriendlyServerUrl() + "/api/v1" + requestedItem.getPath();

        // If the parameters are not a dictionary wrapper, the cast throws, the exception is
        // swallowed and the request goes out with whatever query had been appended up to that
        // point.
        try {
            RPJavaListWrapper<String> keys = (RPJavaListWrapper<String>)((RPDictionaryWrapper)requestedItem.getParameters()).getKeys();

            for (int i = 0; i < keys.getCount(); i++){
                String key = keys.getItem(i);
                String value = requestedItem.getParameter(key);
                // The first key gets "?", the rest get "&", so the item path must not already
                // contain a query. Keys and values are URL-encoded as UTF-8.
                url += i == 0 ? "?" : "&";
                url += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
            }
        }
        catch (Exception e) {
        }

        HttpGet request = new HttpGet(url);

        // Signing happens after the query is fully built because an OAuth 1 signature covers the
        // query parameters.
        consumer.sign(request);
        String responseBody;
        try {
            // BasicResponseHandler returns the body as a string and throws for status codes of 300
            // and above; getData wraps that as a DataProviderException.
            responseBody = httpClient.execute(request, new BasicResponseHandler());
        } finally {
            // Shutting down in finally releases this call's connections whether or not execute
            // succeeded; each call builds its own client.
            ClientConnectionManager connectionManager = httpClient.getConnectionManager();
            connectionManager.shutdown();
        }

        JSONObject dataObj = new JSONObject(responseBody);

        Iterator<?> keys = dataObj.keys();
        String requestedDataObjName = null;

        // The response is expected to hold "response_data" plus one key naming the data array; the
        // last non-"response_data" key seen wins, and if there is none the name stays null and the
        // getJSONArray lookup below throws.
        while(keys.hasNext()) {
            String key = (String)keys.next();
            if (!key.equals("response_data")){
                requestedDataObjName = key;
            }
        }

        // Dates must look like a four-digit year, slash-separated month and day, a 24-hour time
        // and a numeric zone offset such as +0000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z");


        JSONArray dataArr = dataObj.getJSONArray(requestedDataObjName);

        for(int i = 0; i < dataArr.length(); i++) {
            JSONObject row = dataArr.getJSONObject(i);

            ArrayList<DataProviderResultCell> rowCells = new ArrayList<DataProviderResultCell>();
            DataProviderResultCell resultCell;

            for (IDataColumn column : columns) {
                resultCell = null;

                // Columns missing from the data item get an empty cell.
                if (!row.has(column.getFieldName())) {
                    // A missing field gives a cell with a null value and an empty display string,
                    // so every row keeps one cell per requested column.
                    resultCell = new DataProviderResultCell(null, "");
                }
                else {

                    if (column.getColumnType() == DataType.STRING1) {
                        String value = row.getString(column.getFieldName());
                        resultCell = new DataProviderResultCell(value, value);
                    } else if (column.getColumnType() == DataType.NUMBER) {
                        // The raw JSON value keeps its numeric type as the cell value, with its
                        // string form for display; for example 42 becomes value 42, display "42".
                        Object rawValue = row.get(column.getFieldName());
                        String numberValue = String.valueOf(rawValue);
                        resultCell = new DataProviderResultCell(rawValue, numberValue);
                    }
                    else if (column.getColumnType() == DataType.DATE){
                        String dateValue = null;

                        // A successful parse stores a Calendar with the original string as
                        // display; on any failure, including a missing or non-string field, the
                        // raw string (or null) is kept as value and the display is blank.
                        try {
                            dateValue = row.getString(column.getFieldName());
                            Calendar calValue = Calendar.getInstance();
                            calValue.setTime(dateFormat.parse(dateValue));
                                resultCell = new DataProviderResultCell(calValue, dateValue);
                        }
                        catch (Exception ex) {
                            resultCell = new DataProviderResultCell(dateValue, "");
                        }
                    }
                }

                rowCells.add(resultCell);
            }

            resultData.addRow(rowCells);
        }
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.USERVOICE.getName();
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dataSourceItem, ICustomQuery customQuery) throws DataProviderException {
        // The cast requires the item to be a UservoiceDataSourceItem; its path selects the
        // resource in the schema asset.
        UservoiceDataSourceItem rpDataSourceItem = (UservoiceDataSourceItem)dataSourceItem;
        CRMTableObject crmTableObject = DashboardsSQLiteHelper.CRMs.getForId(rpDataSourceItem.getDataSource().getId());


        if (crmTableObject == null)
        {
            // No stored CRM record for this data source id: the generic account-not-found message
            // is formatted with "Uservoice".
            throw new AccountNotFoundException(String.format(App.getContext().getString(R.string.account_not_found), "Uservoice"), rpDataSourceItem.getDataSource().getId());
        }


        // Remove any special symbols from the data provider id.
        String connectionName = crmTableObject.id.replaceAll("[!\"#$%&'()*+,\\s\\-./:;<=>?@\\[\\\\\\]^_`{|}~]", "");
        final String PREF_TOKENS_FILE = "UservoiceTokens_" + connectionName;

        if (!tokensExist(PREF_TOKENS_FILE))
        {
            // The account record exists but no user key was stored, so a separate
            // Uservoice-specific message is used.
            throw new AccountNotFoundException(App.getContext().getString(R.string.uservoice_not_found), dataSourceItem.getDataSource().getId());
        }

        List<DataProviderColumnMetadata> metadatas = new ArrayList<DataProviderColumnMetadata>();

        // Only resources whose "path" equals the item path contribute. A column with no "type"
        // becomes STRING, "1" becomes NUMBER, "2" becomes DATE, and any other type is skipped. A
        // parse error is printed and the columns collected so far are returned.
        try {
            String jsonString = loadJSONFromAsset("DataProvider/uservoice.json");
            JSONObject schemaObj = new JSONObject(jsonString);

            JSONArray resources = schemaObj.getJSONArray("resources");

            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.getJSONObject(i);
                String path = resource.getString("path");

                if (!path.equals(rpDataSourceItem.getPath())) {
                    continue;
                }

                JSONArray columnsConfig = resource.getJSONArray("columnsConfig");

                for (int t = 0; t < columnsConfig.length(); t++) {
                    JSONObject col = columnsConfig.getJSONObject(t);

                    if (!col.has("type")){
                        metadatas.add(new DataProviderColumnMetadata(col.getString("key"), DataProviderColumnType.STRING));
                    }
                    else if (col.getString("type").equals("1")) {
                        metadatas.add(new DataProviderColumnMetadata(col.getString("key"), DataProviderColumnType.NUMBER));
                    }
                    else if (col.getString("type").equals("2")) {
                        metadatas.add(new DataProviderColumnMetadata(col.getString("key"), DataProviderColumnType.DATE));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return metadatas;
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {
        // The item and requested columns come from the requirements, and any failure while
        // fetching or mapping is rethrown as a DataProviderException.
        UservoiceDataSourceItem requestedItem = (UservoiceDataSourceItem)DataProviderUtils.getDataSourceItem(requirements);
        List<IDataColumn> requestedColumns = DataProviderUtils.getSchema(requirements);

        UservoiceDataSource dataSource = (UservoiceDataSource)requestedItem.getDataSource();
        CRMTableObject providerObject = DashboardsSQLiteHelper.CRMs.getForId(dataSource.getId());

        try {
            getRequestedData(resultData, requestedColumns, providerObject, requestedItem);
        } catch (Exception e) {
            throw new DataProviderException(e);
        }

    }

    @Override
    public boolean supportsFiltering() {
        return false;
    }
}
