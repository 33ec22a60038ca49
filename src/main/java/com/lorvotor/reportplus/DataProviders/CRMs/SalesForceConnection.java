/*
 * Connects the SQL-style provider layer to Salesforce through the REST helpers. OAuth tokens are
 * loaded from storage by SfOAuthUtil, and verifyConnection keeps them in a static field that the
 * object-listing methods use. getColumnsMetadata and runQuery load the tokens again on each call.
 * Metadata comes from an object's describe request and maps Salesforce field types onto provider
 * column types; runQuery then selects exactly those fields and turns each record into cells in the
 * same order. verifyConnection and getColumnsMetadata report problems through lastError and a
 * false or null result, while runQuery throws.
 */
package com.lorvotor.reportplus.DataProviders.CRMs;

import android.os.StrictMode;
import android.text.TextUtils;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.SalesForceDataSourceItem;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnType;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Api.ProviderNotAvailableException;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.ISqlClient;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfOAuthTokens;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfOAuthUtil;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfRestListObjects;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfRestQuery;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesForceConnection implements ISqlClient {


    /**
     * Static, so one set of tokens is shared by all instances; it is set by verifyConnection or
     * setAccessTokens and read by the listing methods and getVersions.
     */
    private static SfOAuthTokens _accessTokens;
    /*
    * Public error message
    * */
    public String lastError=null;

    public SalesForceConnection(){
        // Allows network calls on the calling thread, since the REST helpers are called
        // synchronously from these methods.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    public static SfOAuthTokens getAccessTokens() {
        return _accessTokens;
    }
    public static void setAccessTokens(SfOAuthTokens accessTokens) {
        _accessTokens = accessTokens;
    }

    /**
     * Fails when no tokens are stored or they cannot be loaded. Otherwise it stores them, sends a
     * success analytics event and then checks that the object list can be fetched, returning false
     * if it comes back null even though success was already reported.
     */
    public Boolean verifyConnection(CRMTableObject salesForceObject) {
        lastError = null;

        // tokensExist returns a Boolean object, and only null is treated as missing here.
        if(SfOAuthUtil.tokensExist(App.getContext(), salesForceObject) == null){
            lastError = "SalesForce needs authentication.";
            Analytics.sendAnalyticDataProviderVerify("SalesForce", false);
            return false;
        }
        else {
            SfOAuthTokens tokens = SfOAuthUtil.loadTokens(App.getContext());
            if (tokens == null) {
                lastError = "SalesForce needs authentication.";
                Analytics.sendAnalyticDataProviderVerify("SalesForce", false);
                return false;
            }

            _accessTokens = tokens;
            Analytics.sendAnalyticDataProviderVerify("SalesForce", true);

            JSONArray objects = this.getListOfObjects();
            if(objects == null){
                return false;
            }

            return true;
        }
    }

    public Boolean tokensExist(CRMTableObject salesForceObject) {
        return SfOAuthUtil.tokensExist(App.getContext(), salesForceObject);
    }

    /**
     * Uses the shared static tokens, so it depends on verifyConnection or setAccessTokens having
     * run first.
     */
    public JSONArray getListOfObjects() {
        return SfRestListObjects.listObjects(_accessTokens, App.getContext());
    }

    /**
     * Passes the string as the request path to SfRestQuery, as getColumnsMetadata does with
     * "sobjects/<object>/describe".
     */
    public JSONObject getListOfObjects(String objects) {
        return SfRestQuery.getListOfObjects(objects, _accessTokens, App.getContext());
    }

    public JSONArray getVersions() {
        return SfRestQuery.getVersions(_accessTokens, App.getContext());
    }
    /*
    * Returns metadata result for selected object
    * */
    public ArrayList<DataProviderColumnMetadata> getColumnsMetadata(String object){
        // Cleared so an error left from an earlier call is not mistaken for this call's error.
        lastError = null;
        ArrayList<DataProviderColumnMetadata> queryResults = new ArrayList<>();
        try {
            SfOAuthTokens tokens = SfOAuthUtil.loadTokens(App.getContext());
            if (tokens == null) {
                throw new AccountNotFoundException(
                        App.getContext().getString(R.string.salesforce_not_found),
                        "Salesforce"
                );
            }

            // The describe request for the object, e.g. "Account" gives the path
            // "sobjects/Account/describe"; a null reply returns null without setting lastError.
            JSONObject values = SfRestQuery.getListOfObjects("sobjects/" + object + "/describe", tokens, App.getContext());
            if (values == null) {
                return null;
            }

            // A reply without "fields" makes get throw JSONException, which the catch below turns
            // into lastError and a null result.
            JSONArray fields = (JSONArray) values.get("fields");
            if (fields == null) {
                return null;
            }

            for (int i = 0; i < fields.length(); i++) {
                JSONObject fieldObject = fields.getJSONObject(i);
                String fieldType = fieldObject.getString("type").toLowerCase();
                String soapType = fieldObject.getString("soapType").toLowerCase();
                String fieldName = fieldObject.getString("name");

                DataProviderColumnType columnType;

                // Time, date and datetime map directly; string-like types, or any type whose SOAP
                // type contains "string", become text, and all others become numbers. E.g. type
                // "picklist" with soapType "xsd:string" is STRING, while "double" or "boolean" is
                // NUMBER.
                if(fieldType.contentEquals("time")){
                    columnType = DataProviderColumnType.TIME;
                }
                else if(fieldType.contentEquals("date")){
                    columnType = DataProviderColumnType.DATE;
                }
                else if(fieldType.contentEquals("datetime")){
                    columnType = DataProviderColumnType.DATETIME;
                }
                else if(fieldType.contentEquals("base64") ||
                        fieldType.contentEquals("string") ||
                        fieldType.contentEquals("textarea") ||
                        fieldType.contentEquals("id") ||
                        fieldType.contentEquals("anytype") ||
                        soapType.contains("string")){
                    columnType = DataProviderColumnType.STRING;
                }
                else{
                    columnType = DataProviderColumnType.NUMBER;
                }

                // The field's API name serves as both column id and label; runQuery later selects
                // fields by this id.
                DataProviderColumnMetadata columnMetadata = new DataProviderColumnMetadata(fieldName, fieldName, columnType);
                queryResults.add(columnMetadata);
            }
        }
        catch(Exception ex){
            // Any failure, including the missing-token exception above, is reported through
            // lastError and a null list rather than thrown.
            lastError = ex.getLocalizedMessage();
            queryResults = null;
        }
        return queryResults;
    }

    private SalesForceDataSourceItem getSalesForceDataSourceItem(SalesForceDataSourceItem dsItem)
            throws ProviderNotAvailableException
    {
        // Gate for the SQL entry points that call it: when configuration does not allow Salesforce
        // it throws ProviderNotAvailableException, otherwise it returns the item unchanged.
        if (!ConfigurationManager.AllowSalesForce())
        {
            throw new ProviderNotAvailableException(App.getContext().getString(R.string.salesforce_only_enterprise));
        }

        return dsItem;
    }

    @Override
    public List<DataProviderColumnMetadata> getDataSourceItemMetadata(
            DataSourceItem dsItem,
            String sqlQuery
    )
            throws SQLException, AccountNotFoundException, ProviderNotAvailableException
    {
        SalesForceDataSourceItem dataSourceItem = getSalesForceDataSourceItem((SalesForceDataSourceItem)dsItem);

        // The item id is the Salesforce object name used for the describe request.
        return getColumnsMetadata(dataSourceItem.getItemId());
    }

    @Override
    public String getFromClause(DataSourceItem dsItem) {
        SalesForceDataSourceItem dataSourceItem = (SalesForceDataSourceItem)dsItem;
        // The object name serves as the FROM target, matching the query runQuery builds.
        return dataSourceItem.getItemId();
    }

    @Override
    public void runQuery(
            DataSourceItem dsItem,
            String sqlQuery,
            List<DataProviderColumnMetadata> metadata,
            IDataProviderResultData resultData
    )
            throws SQLException, AccountNotFoundException, ProviderNotAvailableException
    {
        SalesForceDataSourceItem dataSourceItem = getSalesForceDataSourceItem((SalesForceDataSourceItem)dsItem);

        // Tokens are loaded fresh rather than taken from the static field, so this works without
        // verifyConnection.
        SfOAuthTokens tokens = SfOAuthUtil.loadTokens(App.getContext());

        if (tokens == null)
        {
            throw new AccountNotFoundException(
                App.getContext().getString(R.string.salesforce_not_found),
                dsItem.getDataSource().getId()
            );
        }

            ArrayList<String> fieldsList = new ArrayList<>();
            // Field ids are taken in metadata order, so field j of each record matches metadata
            // entry j when cells are built below.
            for (DataProviderColumnMetadata columnMetadata : metadata) {
                fieldsList.add(columnMetadata.getFieldId());
            }

            // E.g. metadata Id and Name on item Account produce "SELECT Id, Name FROM Account".
            String fields = TextUtils.join(", ", fieldsList);

            // The request is timed only to report its duration, with the row count, in the
            // analytics event.
            long lStartTime = new Date().getTime(); //start time
            JSONArray results = SfRestQuery.query(
                    "SELECT " + fields +
                            " FROM " + dataSourceItem.getItemId(),
                    tokens,
                    App.getContext()
            );
            long lEndTime = new Date().getTime(); //end time
            long executionDifference = lEndTime - lStartTime; //check difference

            // A null result means the request failed (no answer, an error status or a body that
            // is not a query result), not that the object has no records.
            if (results != null)
            {
                final JSONArray finalResults = results;

                final long finalExecution = executionDifference;
                Analytics.sendAnalyticEvent("SALESFORCE DATA SOURCE", new Hashtable<String, String>() {{
                    put("Row Count", String.valueOf(finalResults.length()) );
                    put("Query Duration", Analytics.getAnalyticTimeRange(finalExecution));
                }});

                // A JSONException while reading records ends the loop quietly, keeping the rows
                // already added.
                try {
                    for (int i = 0; i < results.length(); i++)
                    {
                        ArrayList<DataProviderResultCell> row = new ArrayList<>();

                        JSONObject rowObject = results.getJSONObject(i);

                        for (int j = 0; j < fieldsList.size(); j++)
                        {
                            // isNull is true for both a JSON null and an absent key, so both
                            // become null.
                            Object o = rowObject.isNull(fieldsList.get(j)) ? null : rowObject.get(fieldsList.get(j));
                            if(o != null && o instanceof java.sql.Date){

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime((java.sql.Date)o);
                                o = calendar;
                            }
                            else if(o != null && (metadata.get(j).getDataType() == DataProviderColumnType.DATE || metadata.get(j).getDataType() == DataProviderColumnType.DATETIME)){

                                DateFormat df;
                                if(metadata.get(j).getDataType() == DataProviderColumnType.DATE){
                                    df = new SimpleDateFormat("yyyy-MM-dd");
                                }
                                else{
                                    df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                }
                                // A value that does not match the pattern is left as the original
                                // string.
                                try {

                                    Date dateValue = df.parse((String)o);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(dateValue);
                                    o = calendar;
                                }
                                catch(ParseException ex){

                                }
                            }

                            String formattedValue;

                            // A missing value always gets empty text; non-number columns also get
                            // "" as their value, while number columns keep null.
                            if (o == null) {

                                if (metadata.get(j).getDataType() == DataProviderColumnType.NUMBER) {
                                    formattedValue = "";
                                }
                                else {
                                    formattedValue = "";
                                    o = formattedValue;
                                }
                            } else {
                                formattedValue = o.toString();
                            }

                            DataProviderResultCell resultCell = new DataProviderResultCell(o, formattedValue);
                            row.add(resultCell);
                        }

                        resultData.addRow(row);
                    }
                } catch (JSONException e) {
                }

            }
            else
            {
                // Reported as a SQLException carrying the localized Salesforce error text.
                throw new SQLException(App.getContext().getString(R.string.settings_salesForceError));
            }
    }

}
