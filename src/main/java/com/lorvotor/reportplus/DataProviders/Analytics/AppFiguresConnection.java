/*
 * Fetches analytics data from the HTTP API at APPFIGURES_API_URL with basic authentication and
 * turns the JSON replies into typed columns and rows for the reporting layer. getSchema and
 * getData both start from a data source item whose path is looked up in the bundled
 * DataProvider/appfigures.json asset, which can supply fixed column lists, extra path segments and
 * an iteration depth per resource. getRequestedJson builds the URL from that path, its segments
 * and the item's parameters, then returns the raw reply. getRequestedData walks the reply in the
 * layout the depth selects, and getResultCell turns each field into a cell. Credentials come from
 * the account linked to the item's data store in the local database.
 */
package com.lorvotor.reportplus.DataProviders.Analytics;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;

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
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFiguresConnection implements IDataProvider {
    /**
     * Used only to open the bundled schema asset, so the context passed to the constructor has to
     * remain usable for as long as this connection is.
     */
    private Context _context = null;
    /**
     * The API's URL with a {path} placeholder; tests point it at a local stand-in.
     */
    public static String APPFIGURES_API_URL = "https://api.appfigures.com/v1.1{path}";
    public AppFiguresConnection(Context context) {
        _context = context;

        // Every HTTP call in this class blocks on the thread that calls getSchema, getData or
        // verifyConnection; permitAll lifts StrictMode's checks, network-on-main-thread included,
        // for the thread that constructs this object.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Returns the asset's whole content decoded as UTF-8, or null when it cannot be opened or
     * read; the stack trace is printed and not rethrown.
     */
    private String loadJSONFromAsset(String jsonFile) {
        String json = null;
        try {
            InputStream is = _context.getAssets().open(jsonFile);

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
     * Returns the first nested object that is not a single-key wrapper, following only the first
     * key at each level. Example: {a:{b:{x:1,y:2}}} passes through {b:...} and returns {x:1,y:2};
     * {a:5,b:6} is returned as is because its first value is not an object; an empty object is
     * returned unchanged. A JSONException keeps the level reached so far.
     */
    private JSONObject getDetectedDepthObject(JSONObject jsonObject)
    {
        try
        {
            Iterator<?> keys = jsonObject.keys();
            if (!keys.hasNext())
                return jsonObject;
            Object nextJsonObject;
            // Descend through objects that only wrap a single key
            while (true)
            {
                nextJsonObject = jsonObject.get((String)keys.next());
                if (!(nextJsonObject instanceof JSONObject) || ((JSONObject)nextJsonObject).length() != 1)
                    break;
                jsonObject = ((JSONObject) nextJsonObject);
                keys = jsonObject.keys();
            }
            // After the loop nextJsonObject is either a non-object value, which keeps the current
            // level, or an object with zero or several keys, which becomes the result.
            if (nextJsonObject instanceof JSONObject)
                jsonObject = ((JSONObject) nextJsonObject);
        } catch (JSONException e) {

        }

        return jsonObject;
    }

    /**
     * Returns the iterationDepth of the entry whose path (in resources) or identifier (in
     * tabularDataSources) equals the given path. resources are searched first, and the first match
     * that has the key wins. The asset is re-read on every call. The result is 0 when nothing
     * matches or reading fails, which sends getRequestedData to its one-row-per-entry layout.
     */
    private int getIterationDepth (String path)
    {
        try{
            String jsonString = loadJSONFromAsset("DataProvider/appfigures.json");

            JSONObject jsonSchema = new JSONObject(jsonString);
            JSONArray resources = jsonSchema.getJSONArray("resources");
            JSONArray tabularDataSources = jsonSchema.getJSONArray("tabularDataSources");

            //Iterate through resources and try to get a match of provided path
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.getJSONObject(i);

                String pathElement = resource.getString("path");

                if (pathElement.equals(path) && resource.has("iterationDepth")) {
                    return resource.getInt("iterationDepth");
                }
            }

            for (int i = 0; i<tabularDataSources.length(); i++)
            {
                JSONObject resource = tabularDataSources.getJSONObject(i);

                String pathElement = resource.getString("identifier");

                if (pathElement.equals(path) && resource.has("iterationDepth")) {
                    return resource.getInt("iterationDepth");
                }
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Same lookup as getIterationDepth, but for the text appended to the URL right after the path.
     * Because addParametersToUrl runs afterwards, any {name} placeholders in that text are filled
     * too. Returns an empty string when nothing matches or on error, which leaves the URL
     * unchanged.
     */
    private String getPathSegmentParameters(String path) {
        try{
            String jsonString = loadJSONFromAsset("DataProvider/appfigures.json");

            JSONObject jsonSchema = new JSONObject(jsonString);
            JSONArray resources = jsonSchema.getJSONArray("resources");
            JSONArray tabularDataSources = jsonSchema.getJSONArray("tabularDataSources");

            //Iterate through resources and try to get a match of provided path
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.getJSONObject(i);

                String pathElement = resource.getString("path");

                if (pathElement.equals(path) && resource.has("pathSegmentParameters")) {
                    return resource.getString("pathSegmentParameters");
                }
            }

            for (int i = 0; i<tabularDataSources.length(); i++)
            {
                JSONObject resource = tabularDataSources.getJSONObject(i);

                String pathElement = resource.getString("identifier");

                if (pathElement.equals(path) && resource.has("pathSegmentParameters")) {
                    return resource.getString("pathSegmentParameters");
                }
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Keeps the text before the first 'T', so a yyyy-MM-ddTHH:mm:ss timestamp becomes yyyy-MM-dd.
     * The value must contain a 'T', because without one indexOf gives -1 and substring throws.
     */
    private String sanitizeDate(String date)
    {
        String sanitizeDate = date;
                int endIndex = sanitizeDate.indexOf("T");
        sanitizeDate = sanitizeDate.substring(0, endIndex);
        // Keeps only the date part before the 'T' of a timestamp
        return sanitizeDate;
    }

    /**
     * For each parameter key, a {key} placeholder in the URL is replaced by its value; otherwise
     * key=value is appended, the first with /? and later ones with &. Values of keys containing
     * date in any case are first cut to their date part. Example: a path URL with parameters
     * count=10 and a start_date timestamp becomes path/?count=10&start_date=<date part>, in the
     * order of the key list. Any exception ends the loop, and the URL built so far is returned.
     */
    private String addParametersToUrl(AppFiguresDataSourceItem dataSourceItem, String url)
    {
        String updatedUrl = url;
        try{

            RPDictionaryWrapper parameterWrapper = (RPDictionaryWrapper)dataSourceItem.getParameters();
            RPJavaListWrapper<String> keys = (RPJavaListWrapper)parameterWrapper.getKeys();
            Boolean containsParameters = false;
            for (int j = 0; j<keys.getCount(); j++)
            {
                String queryKey = keys.getItem(j);
                String queryValue = dataSourceItem.getParameter(queryKey);

                if(queryKey.toLowerCase().contains("date"))
                    queryValue = sanitizeDate(queryValue);

                if(updatedUrl.contains("{"+queryKey+"}"))
                {
                    updatedUrl = updatedUrl.replace("{"+queryKey+"}", queryValue);
                }
                else
                {
                    updatedUrl += ((!containsParameters)? "/?":"&");
                    updatedUrl += queryKey + "=" + queryValue;
                    if(!containsParameters)
                        containsParameters = true;
                }
            }

        }catch (Exception ex)
        {

        }

        return updatedUrl;
    }

    /**
     * Builds the URL in a fixed order: the base with the path, then the path's segment text from
     * the asset, then the item's parameters. The body is returned whatever the HTTP status, so API
     * errors reach callers as JSON with status and message keys.
     */
    private String getRequestedJson(AppFiguresDataSourceItem dataSourceItem, AccountTableObject account, String path) throws Exception
    {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        String url = APPFIGURES_API_URL;
        url = url.replace("{path}", path);
        String pathSegmentParameters = getPathSegmentParameters(path);

        url += pathSegmentParameters;

        url = addParametersToUrl(dataSourceItem, url);

        // These literals begin with a backslash, so only text with a backslash before the word is
        // removed from the finished URL.
        url = url.replace("\\all-time-totals", "");
        url = url.replace("\\reviews", "");
        //Generate basic auth
        String basicAuth = Base64.encodeToString((account.userName + ":" + account.getPassword()).getBytes("UTF-8"), Base64.DEFAULT);
        // Base64.DEFAULT wraps long output and ends it with a newline; removing newlines keeps the
        // Authorization header on one line.
        basicAuth = basicAuth.replace("\n", "");

        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Authorization", "Basic " + basicAuth);

        try {
            HttpResponse response = httpclient.execute(httpGet);

            // Lines are joined with no separator; JSON stays parseable because raw line breaks can
            // only sit between tokens.
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String bufferString = "";
            String responseString = "";
            while ((bufferString = rd.readLine()) != null) {
                responseString += bufferString;
            }
            return responseString;
        } finally {
            // Each call builds its own client, and shutting down its connection manager in finally
            // releases the connection even when execute or reading throws.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Turns one field of a record into a cell for the given column. A missing field is retried
     * with _id removed from the field name. If that value is an object and the column label
     * contains _id, its id becomes the cell: column product_id over {product:{id:42}} gives value
     * 42 and text 42. This pairs with the key_id columns that getSchema makes for nested objects.
     * Any other missing field gives a null value with empty text.
     */
    private DataProviderResultCell getResultCell(IDataColumn column, JSONObject jsonObject, SimpleDateFormat dateFormat) throws Exception
    {
        DataProviderResultCell resultCell = null;

        if (jsonObject.has(column.getFieldName()) == false)
        {
            String sanitizedFieldName = column.getFieldName().replace("_id", "");
            if (jsonObject.has(sanitizedFieldName) ==  false)
                resultCell = new DataProviderResultCell(null, "");
            else if (jsonObject.get(sanitizedFieldName).getClass().equals(JSONObject.class) && column.getColumnLabel().contains("_id"))
            {
                Integer columnNumber = ((JSONObject)jsonObject.get(sanitizedFieldName)).getInt("id");
                resultCell = new DataProviderResultCell(columnNumber, String.valueOf(columnNumber));
            }
            else
                resultCell = new DataProviderResultCell(null, "");
        }
        else {
            // A present field is handled by column type: STRING1 keeps the string, NUMBER keeps
            // the raw JSON value whatever its class, and DATE is parsed with the caller's format.
            // Any other column type leaves the returned cell null.
            if (column.getColumnType() == DataType.STRING1) {
                String columnString = jsonObject.getString(column.getFieldName());
                resultCell = new DataProviderResultCell(columnString, columnString);
            } else if (column.getColumnType() == DataType.NUMBER) {
                Object columnNumber = jsonObject.get(column.getFieldName());
                resultCell = new DataProviderResultCell(columnNumber, String.valueOf(columnNumber));
            } else if (column.getColumnType() == DataType.DATE) {
                String columnDate = null;
                try {
                    columnDate = jsonObject.getString(column.getFieldName());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(columnDate));
                    resultCell = new DataProviderResultCell(calendar, columnDate);
                } catch (Exception e) {
                    {
                    // A date that is not a string or does not parse keeps the raw string as its
                    // value, with empty display text.
                    resultCell = new DataProviderResultCell(columnDate, "");
                }
                }
            }
        }

        return resultCell;
    }

    /**
     * Requests the item's path with the data store's account and adds one row per record to
     * resultData, with one cell per schema column in schema order. A reply holding both status and
     * message is taken as an API error, and its message is thrown. The asset's iterationDepth
     * decides where the records sit, and each layout parses DATE columns with its own format.
     */
    private void getRequestedData (IDataProviderResultData resultData, List<IDataColumn> schema, DataStoreTableObject tableObject, AppFiguresDataSourceItem dataSourceItem) throws Exception
    {
        //Fetch account from db
        AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(tableObject.account);


        //Fetch data from server
        String responseString = getRequestedJson(dataSourceItem, account, dataSourceItem.getPath());

        JSONObject jsonResponse = new JSONObject(responseString);

        if (jsonResponse.has("status") && jsonResponse.has("message"))
        {
            throw new Exception(jsonResponse.getString("message"));
        }

        // The loops below advance keys once per pass, up to jsonResponse.length(), so each
        // top-level entry is visited exactly once.
        Iterator<?> keys = jsonResponse.keys();

        //GetIteration depth based on provided path
        int depth = getIterationDepth(dataSourceItem.getPath());

        // Depth 2: each top-level value holds a reviews array, and every element of it is a row.
        // Dates are day, English month abbreviation and year, so Locale.ENGLISH makes month names
        // parse whatever the device locale is.
        if(depth == 2) {
            // Get reviews, etc
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            for( int i=0; i<jsonResponse.length(); i++ ) {
                // Resource ID
                String key = (String)keys.next();
                JSONObject jsonObject = jsonResponse.getJSONObject(key);
                JSONArray valuesArray = jsonObject.getJSONArray("reviews");
                for (int j = 0; j<valuesArray.length(); j++)
                {
                    ArrayList<DataProviderResultCell> row = new ArrayList<>();
                    JSONObject valueObject = valuesArray.getJSONObject(j);
                    for (IDataColumn column : schema) {
                        row.add(getResultCell(column, valueObject, format));
                    }
                    resultData.addRow(row);
                }
            }
        }else if(depth == 1) {
            // Depth 1: each top-level value is an object of objects, and every inner object is a
            // row; for example {app:{a:{...},b:{...}}} gives two rows.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            for( int i=0; i<jsonResponse.length(); i++ ) {
                // Reviews, ranks, etc
                String key = (String)keys.next();
                JSONObject jsonObject = jsonResponse.getJSONObject(key);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String valueKey = iter.next();
                    JSONObject valueObject = jsonObject.getJSONObject(valueKey);
                    ArrayList<DataProviderResultCell> row = new ArrayList<>();
                    for (IDataColumn column : schema) {
                        row.add(getResultCell(column, valueObject, format));
                    }
                    resultData.addRow(row);
                }
            }
        }
        else {
            //All other json providers
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ssZ");

            // Any other depth, 0 included: each top-level entry gives exactly one row, so a reply
            // with N keys yields N rows.
            for (int i = 0; i < jsonResponse.length(); i++) {
                ArrayList<com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell> row = new ArrayList<>();
                String key = (String) keys.next();
                JSONObject jsonObject = jsonResponse.getJSONObject(key);
                // Skip objects that only wrap a single key
                jsonObject = getDetectedDepthObject(jsonObject);

                for (IDataColumn column : schema) {
                    row.add(getResultCell(column, jsonObject, format));
                }
                resultData.addRow(row);
            }
        }
    }

    /**
     * Checks the stored credentials by requesting the account's own user resource under /users/.
     * Returns false on any exception, or when the reply has both status and message, and true
     * otherwise; the HTTP status code itself is never read.
     */
    public Boolean verifyConnection(DataProviderTableObject dataProviderTableObject)
    {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            //Fetch account from db
            AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(dataProviderTableObject.account);

            String url = APPFIGURES_API_URL;
            url = url.replace("{path}", "/users/{username}");
            url = url.replace("{username}", account.userName);

            //Generate basic auth
            String basicAuth = Base64.encodeToString((account.userName + ":" + account.getPassword()).getBytes("UTF-8"), Base64.DEFAULT);
            basicAuth = basicAuth.replace("\n", "");

            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Authorization", "Basic " + basicAuth);

            HttpResponse response = httpclient.execute(httpGet);

            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String bufferString = "";
            String responseString = "";
            while ((bufferString = rd.readLine()) != null) {
                responseString += bufferString;
            }

            JSONObject jsonResponse = new JSONObject(responseString);
            if (jsonResponse.has("status") && jsonResponse.has("message"))
                return false;
        }catch (Exception ex){
            return false;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return true;
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.APPFIGURES.getName();
    }

    /**
     * Looks only at the first key: returns true when its value is a JSONObject, and false when it
     * is anything else or the object has no keys. getSchema uses this to step one level into
     * records shaped like {x:{...},y:{...}}.
     */
    private Boolean hasJSONObjectDepth(JSONObject jsonObject) {
        try {
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object valueObject = jsonObject.get(key);

                if (valueObject.getClass().equals(JSONObject.class))
                    return true;
                else
                    return false;
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds column metadata for the item's path. An entry with columnsConfig lists its columns
     * directly; otherwise one live request is made and the fields of the first record are typed by
     * the Java class org.json gave them. If the source has no data store, AccountNotFoundException
     * is raised with a localized message.
     */
    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {
        AppFiguresDataSourceItem dataSourceItem = (AppFiguresDataSourceItem)dsItem;
        // Get datastore from db, and fetch user and password associated with this datastore
        DataStoreTableObject tableObject = DashboardsSQLiteHelper.DataStores.getForId(dataSourceItem.getDataSource().getId());
        if(tableObject == null)
            throw new AccountNotFoundException(String.format(App.getContext().getString(R.string.account_not_found), "AppFigures"), dataSourceItem.getDataSource().getId());

        AccountTableObject account = DashboardsSQLiteHelper.Accounts.get(tableObject.account);

        List<DataProviderColumnMetadata> schema = new ArrayList<>();
        // Both lists are scanned, and every entry whose path matches appends its columns. Any
        // exception is logged and rethrown as a DataProviderException.
        try {
            //Load schema details from json
            String jsonString = loadJSONFromAsset("DataProvider/appfigures.json");

            JSONObject jsonSchema = new JSONObject(jsonString);
            JSONArray resources = jsonSchema.getJSONArray("resources");
            JSONArray tabularDataSources = jsonSchema.getJSONArray("tabularDataSources");

            //Iterate through resources and try to get a match of provided path
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.getJSONObject(i);

                String path = resource.getString("path");

                if (path.equals(dataSourceItem.getPath())) {
                    if(!resource.has("columnsConfig"))
                    {
                        String responseString = getRequestedJson(dataSourceItem, account, path);

                        JSONObject jsonResponse = new JSONObject(responseString);

                        // This break leaves only the resources loop; the tabularDataSources scan
                        // below still runs, and an empty reply adds no columns.
                        if (!jsonResponse.keys().hasNext())
                            break;  //There are no records in data source

                        JSONObject firstObject = jsonResponse.getJSONObject(jsonResponse.keys().next());

                        // Steps one level in when the record's first field is itself an object, so
                        // {x:{rating:1},y:{...}} yields columns from {rating:1} alone.
                        if(hasJSONObjectDepth(firstObject) == true)
                        {
                            //If depth is 1 and there is no generic key e.g reviews, etc
                            Iterator<String> depthIter = firstObject.keys();
                            String depthKey = depthIter.next();
                            firstObject = (JSONObject) firstObject.get(depthKey);
                        }

                        Iterator<String> iter = firstObject.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            Object valueObject = firstObject.get(key);

                            // check data type
                            if (valueObject.getClass().equals(Integer.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Double.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Float.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Boolean.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Date.class) || key.toLowerCase().contains("date"))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.DATE));
                            else
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.STRING));
                        }
                    }
                    else
                    {
                        JSONArray columnsConfig = resource.getJSONArray("columnsConfig");
                        for( int j = 0; j < columnsConfig.length(); j++ )
                        {
                            JSONObject columnConfig = columnsConfig.getJSONObject(j);
                            // Type codes: no type gives STRING, "1" gives NUMBER and "2" gives
                            // DATE; any other code adds no column.
                            if(!columnConfig.has("type"))
                                schema.add(new DataProviderColumnMetadata(columnConfig.getString("key"),DataProviderColumnType.STRING));
                            else if(columnConfig.getString("type").equals("1"))
                                schema.add(new DataProviderColumnMetadata(columnConfig.getString("key"), DataProviderColumnType.NUMBER));
                            else if(columnConfig.getString("type").equals("2"))
                                schema.add(new DataProviderColumnMetadata(columnConfig.getString("key"), DataProviderColumnType.DATE));
                        }
                    }
                }
            }

            for (int i = 0; i<tabularDataSources.length(); i++)
            {
                JSONObject tabularDataSource = tabularDataSources.getJSONObject(i);

                String path = tabularDataSource.getString("identifier");

                if (path.equals(dataSourceItem.getPath())) {
                    if(!tabularDataSource.has("columnsConfig"))
                    {
                        String responseString = getRequestedJson(dataSourceItem, account, path);

                        JSONObject jsonResponse = new JSONObject(responseString);

                        if (!jsonResponse.keys().hasNext())
                            break;  //There are no records in data source

                        // Unlike the resources branch, every single-key wrapper level is skipped
                        // here, the same unwrapping getRequestedData applies in its
                        // one-row-per-entry layout.
                        JSONObject firstObject = jsonResponse.getJSONObject(jsonResponse.keys().next());

                        //If depth is 1 and there is no generic key e.g reviews, etc
                        firstObject = getDetectedDepthObject(firstObject);

                        Iterator<String> iter = firstObject.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            // In this branch a key containing date is not made DATE; only the
                            // value's class decides the type.
                            Object valueObject = firstObject.get(key);

                            // check data type
                            if (valueObject.getClass().equals(Integer.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Double.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Float.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Boolean.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.NUMBER));
                            else if (valueObject.getClass().equals(Date.class))
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.DATE));
                            else if (valueObject.getClass().equals(JSONObject.class)) {
                                // A nested object with an id becomes a NUMBER column named key_id,
                                // so product becomes product_id, which getResultCell maps back to
                                // product.id. Nested objects without an id become STRING.
                                JSONObject valueJSONObject = (JSONObject) valueObject;
                                if (valueJSONObject.has("id")) {
                                    schema.add(new DataProviderColumnMetadata(key + "_id", DataProviderColumnType.NUMBER));
                                }
                                else
                                    schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.STRING));
                            }
                            else
                                schema.add(new DataProviderColumnMetadata(key, DataProviderColumnType.STRING));
                        }
                    }
                    else
                    {
                        JSONArray columnsConfig = tabularDataSource.getJSONArray("columnsConfig");
                        for( int j = 0; j < columnsConfig.length(); j++ )
                        {
                            JSONObject columnConfig = columnsConfig.getJSONObject(j);
                            // Same type codes as in the resources branch.
                            if(!columnConfig.has("type"))
                                schema.add(new DataProviderColumnMetadata(columnConfig.getString("key"),DataProviderColumnType.STRING));
                            else if(columnConfig.getString("type").equals("1"))
                                schema.add(new DataProviderColumnMetadata(columnConfig.getString("key"), DataProviderColumnType.NUMBER));
                            else if(columnConfig.getString("type").equals("2"))
                                schema.add(new DataProviderColumnMetadata(columnConfig.getString("key"), DataProviderColumnType.DATE));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataProviderException(e);
        }
        return schema;
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {
        // Cells are produced for the columns the requirements list, in their order, using the
        // account of the data store that belongs to the item's source. Any failure, API error
        // messages included, is wrapped in DataProviderException.
        AppFiguresDataSourceItem dataSourceItem = (AppFiguresDataSourceItem)DataProviderUtils.getDataSourceItem(requirements);

        List<IDataColumn> schema = DataProviderUtils.getSchema(requirements);

        AppFiguresDataSource dataSource = (AppFiguresDataSource) dataSourceItem.getDataSource();

        // Get data store first, its account is used for the request
        DataStoreTableObject dataStoreTableObject = DashboardsSQLiteHelper.DataStores.getForId(dataSource.getId());
        try {
            getRequestedData(resultData, schema, dataStoreTableObject, dataSourceItem);
        }
        catch (Exception e) {
            throw new DataProviderException(e);
        }
    }

    @Override
    public boolean supportsFiltering() {
        return false;
    }
}
