/*
 * Reads report data from the Google Analytics reporting API over HTTP for the provider interface.
 * getSchema first makes sure a signed-in connection exists. It waits on a shared flag and, if
 * needed, opens a sign-in activity whose result comes back as a broadcast. The authorized
 * connection is kept in App, and its name, token and flag are copied into the calling instance.
 * performQuery turns the data source's parameters into a query string, sends it with a bearer
 * token and parses the JSON reply, which getSchema maps to column types and getData maps to rows.
 */
package com.lorvotor.reportplus.DataProviders.Analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.GoogleAnalyticsDataSourceItem;
import com.lorvotor.controls.ICustomQuery;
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
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive.GDProgrammaticRead;
import com.lorvotor.reportplus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalyticsConnection implements IDataProvider {

    /**
     * Set true only by the receiver after a successful broadcast, or copied from the shared
     * connection held by App.
     */
    private Boolean _authorized = false;
    private Context _context;
    private String _accountName;
    private String _accountToken;
    private GoogleAnalyticsReceiver _googleReceiver;
    /**
     * Static, so every instance sees it: while one caller is signing in, others calling
     * requestPermissions sleep in one-second steps until it turns false.
     */
    static Boolean isRequestingPermissions = false;

    /**
     * Gets the outcome from receiveAuthorization; requestPermissions installs one on the temporary
     * connection it creates.
     */
    public GoogleAnalyticsEvents callback;

    public GoogleAnalyticsConnection(Context context) {
        _context = context;
        _googleReceiver = new GoogleAnalyticsReceiver();

        // Lets the calling thread do network I/O, which performQuery does synchronously on
        // whatever thread calls getSchema or getData.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Ends with "?" so performQuery can tell whether it is appending the first parameter; tests
     * point it at a local stand-in.
     */
    public static String API_URL = "https://www.googleapis.com/analytics/v3/data/ga?";

    private String getAPIUrl() {
        return API_URL;
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.GOOGLE_ANALYTICS.getName();
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(
        DataSourceItem dsItem,
        ICustomQuery customQuery
    )
        throws DataProviderException
    {

        // The cast assumes the provider is only given Google Analytics items; any other type
        // throws ClassCastException.
        GoogleAnalyticsDataSourceItem dataSourceItem = (GoogleAnalyticsDataSourceItem)dsItem;

        //Ask for permissions and check isAuthorized
        requestPermissions(dsItem);

        // requestPermissions either returns once a shared connection exists or throws
        // AccountNotFoundException; isAuthorized then copies that connection's token into this
        // instance, which performQuery sends.
        if (!isAuthorized()) {
            throw new AccountNotFoundException(
                _context.getString(R.string.googledrive_not_authenticated),
                    dataSourceItem.getDataSource().getId()
            );
        }

        List<DataProviderColumnMetadata> schema =  new ArrayList<>();

        try {
            String url = getAPIUrl();

            RPDictionaryWrapper parameterWrapper = (RPDictionaryWrapper)dataSourceItem.getParameters();
            RPJavaListWrapper<String> keys = (RPJavaListWrapper<String>)parameterWrapper.getKeys();

            JSONObject queryResponse = performQuery(url, dataSourceItem, keys);
            // On failure the API answers with an error object, and the message of its first entry
            // becomes the exception text, e.g. {"error":{"errors":[{"message":"X"}]}} throws "X".
            if (queryResponse.has("error")) {
                JSONObject queryErrorItem = queryResponse.getJSONObject("error").getJSONArray("errors").getJSONObject(0);
                throw new DataProviderException(queryErrorItem.getString("message"));
            }

            JSONArray columns = queryResponse.getJSONArray("columnHeaders");
            // Columns keep the order of columnHeaders, which getData also relies on to line up
            // each row's cells by index.
            for (int i = 0;i < columns.length();i++)
            {
                JSONObject column = columns.getJSONObject(i);

                String columnName = column.getString("name");
                String dataType = column.getString("dataType");

                // The comparison ignores case, so "STRING" and "string" both give a text column;
                // every other type, such as "INTEGER", is treated as a number.
                if (dataType.toLowerCase().equals("string")) {
                    schema.add(new DataProviderColumnMetadata(columnName, DataProviderColumnType.STRING));
                }
                else
                {
                    schema.add(new DataProviderColumnMetadata(columnName, DataProviderColumnType.NUMBER));
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including the DataProviderException thrown above, is rethrown as a
            // DataProviderException carrying only the message.
            e.printStackTrace();
            throw new DataProviderException(e.getMessage());
        }
        return schema;
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData)
            throws DataProviderException
    {
        // Unlike getSchema, no sign-in happens here; the bearer token is whatever this instance
        // copied earlier, as getSchema does through isAuthorized.
        GoogleAnalyticsDataSourceItem dataSourceItem = (GoogleAnalyticsDataSourceItem)DataProviderUtils.getDataSourceItem(requirements);

        try {
            String url = getAPIUrl();

            RPDictionaryWrapper parameterWrapper = (RPDictionaryWrapper)dataSourceItem.getParameters();
            RPJavaListWrapper<String> keys = (RPJavaListWrapper<String>)parameterWrapper.getKeys();

            JSONObject queryResponse = performQuery(url, dataSourceItem, keys);

            JSONArray columns = queryResponse.getJSONArray("columnHeaders");
            // A reply without "rows" makes getJSONArray throw, so the catch below ends the call
            // with no rows added.
            JSONArray rows = queryResponse.getJSONArray("rows");

            //For each row
            for (int h = 0; h < rows.length(); h++)
            {
                ArrayList<DataProviderResultCell> row = new ArrayList<>();
                //For each column
                for (int i = 0; i < columns.length(); i++) {
                    JSONObject column = columns.getJSONObject(i);

                    // Row h holds one value per column header, in the same order, so index i picks
                    // the value for column i.
                    String columnValue = rows.getJSONArray(h).getString(i);

                    String dataType = column.getString("dataType");

                    if (dataType.toLowerCase().equals("string"))
                    {
                        row.add(new DataProviderResultCell(columnValue, columnValue));
                    }
                    else
                    {
                        // Non-text values are parsed as doubles, with the raw string kept as the
                        // formatted text; a value that is not numeric throws NumberFormatException
                        // and stops at this row.
                        row.add(new DataProviderResultCell(Double.valueOf(columnValue), columnValue));
                    }
                }
                resultData.addRow(row);
            }
            }
        catch(Exception ex)
        {
            // Failures are only printed; rows already passed to resultData stay there and the
            // caller gets no exception.
            ex.printStackTrace();
        }

    }

    /**
     * Appends key=value for each parameter in key order, then reads the whole response body into
     * one string and parses it as a JSON object.
     */
    private JSONObject performQuery(String baseUrl, GoogleAnalyticsDataSourceItem dataSourceItem, RPJavaListWrapper<String> parameterKeys)
        throws JSONException, IOException
    {
        DefaultHttpClient httpclient = new DefaultHttpClient();

        for (int i = 0;i < parameterKeys.getCount();i++)
        {
            String key = parameterKeys.getItem(i);
            // The base URL ends with "?", so the first pair needs no separator and later pairs get
            // "&".
            if (baseUrl.endsWith("?")) {
                baseUrl += key + "=";
            }
            else
            {
                baseUrl += "&" + key + "=";
            }

            String parameterValue = dataSourceItem.getParameter(key);
            // Any key containing "date" keeps only the part before the first "T", dropping the
            // time; a value without "T" makes indexOf return -1 and substring throw.
            if (key.contains("date"))
            {
                int indexOfT = parameterValue.indexOf("T");
                parameterValue = parameterValue.substring(0, indexOfT);
            }
            // Brackets and spaces are removed and colons percent-encoded, e.g. metrics
            // "[ga:sessions, ga:users]" becomes "metrics=ga%3Asessions,ga%3Ausers"; no other
            // characters are encoded.
            parameterValue = parameterValue.replace("[", "").replace("]", "").replace(" ", "").replace(":", "%3A");

            baseUrl += parameterValue;
        }

        HttpGet httpGet = new HttpGet(baseUrl);
        httpGet.addHeader("Authorization", "Bearer " + _accountToken);
        HttpResponse response = httpclient.execute(httpGet);
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

        String responseString = "";
        String bufferString;

        // Lines are joined without separators, which does not change the meaning of JSON text.
        while ((bufferString = rd.readLine()) != null)
        {
            responseString += bufferString;
        }

        return new JSONObject(responseString);
    }

    /**
     * Blocks until App holds an authorized connection, returning true, or until sign-in is
     * reported as failed, throwing AccountNotFoundException.
     */
    private boolean requestPermissions(DataSourceItem dsItem)
        throws AccountNotFoundException
    {
        // A one-element array so the anonymous callback below can set the failure flag that this
        // loop reads.
        final boolean[] processedAuthentication = {false};
        GoogleAnalyticsDataSourceItem dataSourceItem = (GoogleAnalyticsDataSourceItem)dsItem;
        GoogleAnalyticsConnection googleAnalyticsConnection = null;

        while(isRequestingPermissions)
        {
            //Wait for the thread
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        while (true)
        {
            // Set on each pass so other callers keep waiting; each exit path sets it back to false
            // before returning or throwing.
            isRequestingPermissions = true;

            if (App.getGoogleAnalyticsConnection() != null) {
                isRequestingPermissions = false;
                return true;
            }

            if (processedAuthentication[0])
            {
                isRequestingPermissions = false;
                throw new AccountNotFoundException(
                        _context.getString(R.string.googleanalytics_not_authenticated),
                        dataSourceItem.getDataSource().getId()
                );
            }

        // Once a sign-in has been started, the loop keeps re-checking until the callback either
        // stores the connection in App or marks the failure.
        if (googleAnalyticsConnection != null)
        {
            continue;
        }

        googleAnalyticsConnection = new GoogleAnalyticsConnection(_context);
        googleAnalyticsConnection.callback = new GoogleAnalyticsEvents() {

            @Override
            public void onReceivedAuthorization(Boolean success, GoogleAnalyticsConnection googleAnalyticsConnection) {

                if (success) {
                    // On success the new connection, with its token, becomes the shared one that
                    // isAuthorized and later calls copy from.
                    App.setGoogleAnalyticsConnection(googleAnalyticsConnection);
                } else {
                    processedAuthentication[0] = true;
                }
            }
        };
        googleAnalyticsConnection.requestAuthorization();
        }
    }

    @Override
    public boolean supportsFiltering() {
        return false;
    }

    /**
     * Refreshes this instance from the connection shared through App when there is one, so a token
     * obtained by another instance is reused here; authorized means the flag is set and a token is
     * present.
     */
    public Boolean isAuthorized() {

        if (App.getGoogleAnalyticsConnection() != null)
        {
            _authorized = App.getGoogleAnalyticsConnection()._authorized;
            _accountName = App.getGoogleAnalyticsConnection()._accountName;
            _accountToken = App.getGoogleAnalyticsConnection()._accountToken;
        }

        return (_authorized && _accountToken != null);
    }

    /**
     * Uses the shared connection if one exists, or reports success at once if this instance is
     * already authorized. Otherwise it registers for the success broadcast and opens the sign-in
     * activity with the read-only Analytics scope.
     */
    public void requestAuthorization() {

        if (App.getGoogleAnalyticsConnection() != null)
        {
            _authorized = App.getGoogleAnalyticsConnection()._authorized;
            _accountName = App.getGoogleAnalyticsConnection()._accountName;
            _accountToken = App.getGoogleAnalyticsConnection()._accountToken;
        }
        else if (_authorized) {
            receiveAuthorization(true);
        }
        else
        {
            _context.registerReceiver(_googleReceiver, new IntentFilter("com.lorvotor.reportplus.googledrive_success"));
            // useScope is a static field, so it must be set before the activity starts for the
            // activity to pick it up.
            GDProgrammaticRead.useScope = "https://www.googleapis.com/auth/analytics.readonly";

            Intent intent = new Intent(_context, GDProgrammaticRead.class);

            _context.startActivity(intent);
        }
    }

    /**
     * Called with the broadcast result; unregisters the receiver and hands the outcome and this
     * instance to the callback.
     */
    public void receiveAuthorization(Boolean success) {
        _context.unregisterReceiver(_googleReceiver);
        if (callback != null)
        {
            callback.onReceivedAuthorization(success, this);
        }
    }

    public interface GoogleAnalyticsEvents {
        void onReceivedAuthorization(Boolean success, GoogleAnalyticsConnection googleAnalyticsConnection);
    }

    /**
     * An inner class, so it writes the enclosing connection's fields; a broadcast without a true
     * "authorization_result" is reported as a failure and leaves the fields unchanged.
     */
    public class GoogleAnalyticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            if (intent.getAction().contentEquals("com.lorvotor.reportplus.googledrive_success")) {
                Boolean success = intent.getBooleanExtra("authorization_result", false);
                if (success) {
                    _authorized = true;
                    _accountName = intent.getStringExtra("account_name");
                    _accountToken = intent.getStringExtra("account_token");
                }
                receiveAuthorization(success);
            }
        }
    }
}
