/*
 * Runs authenticated GET requests against a Salesforce REST endpoint on the token's instance URL
 * and returns the parsed JSON, or null when the request or parsing fails. The three methods share
 * one pattern: build the URI, add an OAuth Authorization header, execute with a new
 * DefaultHttpClient, record the status line in the static lastStatusLine, and parse the body for
 * statuses below 300. On a 401 each method asks SfOAuthUtil to refresh with the refresh token,
 * then calls itself again with the tokens now held by SalesForceConnection. Any other status, or
 * any exception, leaves the result null.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.Rest;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SfRestQuery {

    /**
     * Shared by all three methods and overwritten by whichever request got a response last, for
     * example "HTTP/1.1 200 OK"; when execute throws it keeps the previous value.
     */
    public static String lastStatusLine;

    /**
     * Sends q to the versioned query endpoint and returns the "records" array of the response
     * object.
     */
    public static JSONArray query(String q, SfOAuthTokens sfOAuthToken, Context context)
    {
        JSONArray results = null;
        DefaultHttpClient client = new DefaultHttpClient();

        String uri = sfOAuthToken.getInstanceURL() + "/services/data/v26.0/query/?q=";
        try {
            // URLEncoder turns spaces into '+', so "SELECT Id FROM Account" becomes
            // "SELECT+Id+FROM+Account"; UTF-8 support is required of every Java runtime, so the
            // catch is not reached in practice.
            uri += URLEncoder.encode(q, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        HttpGet get = new HttpGet(uri);
        get.addHeader("Authorization", "OAuth " + sfOAuthToken.getAccessToken());
        try {
            // Execute the request
            HttpResponse response = client.execute(get);
            lastStatusLine = response.getStatusLine().toString();
            // Check http status
            Integer statusCode = response.getStatusLine().getStatusCode();
            // SC_MULTIPLE_CHOICES is 300, so every 1xx or 2xx status is treated as success.
            if (statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                String jsonString = EntityUtils.toString(response.getEntity());
                // The cast assumes the body is a JSON object; any other top-level value throws,
                // and the catch below returns null.
                JSONObject jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
                results = jsonObject.getJSONArray("records");
            } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                // Refresh access token and retry request
                Boolean success = SfOAuthUtil.refreshTokens(context, sfOAuthToken.getRefreshToken());
                // The retry takes the tokens from SalesForceConnection rather than from the
                // argument, so the refresh must have stored them there.
                SfOAuthTokens updatedToken = SalesForceConnection.getAccessTokens();
                if (success) {
                    // The retry builds its own client; this call's client is shut down in finally
                    // only after the retry returns.
                    results = query(q, updatedToken, context);
                }

            } else {
                // Consume the error body
                EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            ;
        } finally {
            // Runs on success, error and exception alike, so each call releases the connections of
            // the client it created.
            client.getConnectionManager().shutdown();
        }
        return results;
    }

    /**
     * Fetches any resource below the versioned data path, for example relativePath
     * "sobjects/Account/describe", and returns the whole response object.
     */
    public static JSONObject getListOfObjects(String relativePath,SfOAuthTokens restToken, Context context)
    {
        JSONObject results = null;
        DefaultHttpClient client = new DefaultHttpClient();

        String uri = restToken.getInstanceURL() + "/services/data/v26.0/";
        try {
            uri += URLEncoder.encode(relativePath, "UTF-8");
            // Encoding also turns '/' into "%2F"; putting the slashes back keeps the path
            // segments, so "sobjects/Account" survives while spaces and other characters stay
            // encoded.
            uri = uri.replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        HttpGet get = new HttpGet(uri);
        get.addHeader("Authorization", "OAuth " + restToken.getAccessToken());
        try {
            // Execute the request
            HttpResponse response = client.execute(get);
            lastStatusLine = response.getStatusLine().toString();
            // Check http status
            Integer statusCode = response.getStatusLine().getStatusCode();
            if (statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                String jsonString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
                results = jsonObject;

            } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                // Refresh access token and retry request
                Boolean success = SfOAuthUtil.refreshTokens(context, restToken.getRefreshToken());
                SfOAuthTokens updatedToken = SalesForceConnection.getAccessTokens();
                if (success) {
                    results = getListOfObjects(relativePath, updatedToken, context);
                }
            } else {
                // Consume the error body
                EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            ;
        } finally {
            client.getConnectionManager().shutdown();
        }
        return results;
    }

    /**
     * Requests the unversioned data root, whose body is parsed as a JSON array rather than an
     * object.
     */
    public static JSONArray getVersions(SfOAuthTokens restToken, Context context)
    {
        JSONArray results = null;
        DefaultHttpClient client = new DefaultHttpClient();

        String uri = restToken.getInstanceURL() + "/services/data/";

        HttpGet get = new HttpGet(uri);
        get.addHeader("Authorization", "OAuth " + restToken.getAccessToken());
        try {
            // Execute the request
            HttpResponse response = client.execute(get);
            lastStatusLine = response.getStatusLine().toString();
            // Check http status
            Integer statusCode = response.getStatusLine().getStatusCode();
            if (statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                String jsonString = EntityUtils.toString(response.getEntity());
                // The top-level value must be an array here; an object would fail the cast and
                // give null.
                JSONArray jsonArray = (JSONArray) new JSONTokener(jsonString).nextValue();
                results = jsonArray;

            } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
                // Refresh access token and retry request
                Boolean success = SfOAuthUtil.refreshTokens(context, restToken.getRefreshToken());
                SfOAuthTokens updatedToken = SalesForceConnection.getAccessTokens();
                if (success) {
                    results = getVersions(updatedToken, context);
                }
            } else {
                // Consume the error body
                EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            ;
        } finally {
            client.getConnectionManager().shutdown();
        }
        return results;
    }




}
