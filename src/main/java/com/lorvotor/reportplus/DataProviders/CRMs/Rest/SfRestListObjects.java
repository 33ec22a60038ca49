/*
 * Fetches the list of object types the Salesforce instance exposes and returns the "sobjects"
 * array from the JSON reply. As with record creation, a 401 triggers a token refresh and a retry
 * with the tokens SalesForceConnection holds afterwards.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.Rest;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SfRestListObjects {
    
    /**
     * Returns null for any status of 300 or more other than 401, for a failed refresh, and for any
     * exception, which is swallowed without logging.
     */
    public static JSONArray listObjects(SfOAuthTokens accessTokens, Context context)
    {
        HttpClient httpclient = new DefaultHttpClient();
        String serviceURL = accessTokens.getInstanceURL() + "/services/data/v26.0/sobjects/";
        HttpGet getRequest = new HttpGet(serviceURL);
        getRequest.addHeader("Authorization", "OAuth " + accessTokens.getAccessToken());
        JSONArray sobjects = null;
        
        try {
            HttpResponse response = httpclient.execute(getRequest);
            String statusLine = response.getStatusLine().toString();
            Integer responseCode = response.getStatusLine().getStatusCode();
            if (responseCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                HttpEntity entity = response.getEntity();
                String responseText = EntityUtils.toString(entity);
                JSONTokener tokener = new JSONTokener(responseText);
                // The reply must be a JSON object holding an sobjects array; otherwise the cast or
                // lookup throws and null is returned.
                JSONObject jsonData = (JSONObject)tokener.nextValue();
                sobjects = jsonData.getJSONArray("sobjects");
            } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) {   //    Refresh the tokens and try again
                Boolean tokensRefreshed = SfOAuthUtil.refreshTokens(context, accessTokens.getRefreshToken());
                SfOAuthTokens newTokens = SalesForceConnection.getAccessTokens();
                if (tokensRefreshed) {
                    // The recursive call runs before the finally block, so this call's client is
                    // shut down only after the retry finishes.
                    return listObjects(newTokens, context);
                } else {
                    sobjects = null;
                }
            } else {
                sobjects = null;
            }
        } catch (Exception e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return sobjects;

    }
}
