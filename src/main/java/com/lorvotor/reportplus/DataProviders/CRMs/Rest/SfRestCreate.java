/*
 * Creates one Salesforce record by POSTing its fields as JSON to the instance's sobjects endpoint
 * for the named object type. On an unauthorized reply it refreshes the tokens through SfOAuthUtil
 * and retries with the tokens SalesForceConnection holds afterwards.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.Rest;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SfRestCreate {
    
    /**
     * Status line of the most recent response, shared across all calls; a retry overwrites the
     * first reply's line.
     */
    public static String lastStatusLine;
    
    /**
     * Returns the "success" flag from a reply below 300, false for other statuses or any
     * exception, and null when a 401 could not be resolved by a refresh.
     */
    public static Boolean create(String sObjectName, JSONObject recordFields, SfOAuthTokens accessTokens, Context context)
    {
        HttpClient httpclient = new DefaultHttpClient();
        String serviceURL = accessTokens.getInstanceURL() + "/services/data/v26.0/sobjects/" + sObjectName + "/";
        HttpPost httppost = new HttpPost(serviceURL);
        httppost.addHeader("Authorization", "OAuth " + accessTokens.getAccessToken());
        httppost.addHeader("Content-Type", "application/json");
        Boolean res;
        
        try {
            httppost.setEntity(new ByteArrayEntity(recordFields.toString().getBytes("UTF8")));
            HttpResponse response = httpclient.execute(httppost);
            lastStatusLine = response.getStatusLine().toString();
            Integer responseCode = response.getStatusLine().getStatusCode();
            if (responseCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                HttpEntity entity = response.getEntity();
                String responseText = EntityUtils.toString(entity);
                JSONTokener tokener = new JSONTokener(responseText);
                JSONObject jsonData = (JSONObject)tokener.nextValue();
                // A missing key or a non-boolean value throws, and the catch turns that into
                // false.
                res = (Boolean)jsonData.get("success");
                if (!res) {
                    res = false;
                }
            } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) {   //    Refresh the tokens and try again
                Boolean tokensRefreshed = SfOAuthUtil.refreshTokens(context, accessTokens.getRefreshToken());

                SfOAuthTokens newTokens = SalesForceConnection.getAccessTokens();
                if (tokensRefreshed) {
                    // The retry is a full recursive call, so its result, including any further
                    // refresh, becomes this call's result.
                    res = SfRestCreate.create(sObjectName, recordFields, newTokens, context);
                } else {
                    res = null;
                }
            } else {
                res = false;
            }
        } catch (Exception e) {
            res = false;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        
        return res;
    }
}
