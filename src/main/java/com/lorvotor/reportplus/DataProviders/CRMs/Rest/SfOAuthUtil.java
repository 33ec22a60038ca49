/*
 * Moves Salesforce OAuth tokens between their sources and the app. parseTokens reads them from a
 * redirect URL fragment, saveTokens and loadTokens persist them in a SharedPreferences file, and
 * refreshTokens exchanges a refresh token for a new access token. A successful refresh updates the
 * tokens held by SalesForceConnection and saves them, so later loads see the new access token.
 * tokensExist only checks whether an access token key has been stored.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.Rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceConnection;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SfOAuthUtil {
    /**
     * SharedPreferences file used by save, load and the existence check; each opens it in mode 0,
     * which is Context.MODE_PRIVATE.
     */
    static public final String PREFS_NAME = "rpSalesForceTokens";
    
    /**
     * Takes the text after the first '#', splits it into key=value pairs on '&' and '=', and
     * URL-decodes the known keys; unknown keys are ignored.
     */
    public static SfOAuthTokens parseTokens(String command) {
        SfOAuthTokens sfOAuthTokens = new SfOAuthTokens();
        try {
            // Any failure, such as a URL without '#', is caught below and yields whatever fields
            // were filled so far, possibly none.
            String commandTrimmed = command.split("#")[1];
            String[] keypairs = commandTrimmed.split("&");
            for ( String onepair : keypairs ) {
                String[] onepairsplit = onepair.split("=");
                if ( onepairsplit[0].equals("access_token") ) {
                    sfOAuthTokens.setAccessToken(URLDecoder.decode(onepairsplit[1], "UTF-8"));
                } else if ( onepairsplit[0].equals("refresh_token") ) {
                    sfOAuthTokens.setRefreshToken(URLDecoder.decode(onepairsplit[1], "UTF-8"));
                } else if ( onepairsplit[0].equals("instance_url") ) {
                    sfOAuthTokens.setInstanceURL(URLDecoder.decode(onepairsplit[1], "UTF-8"));
                } else if ( onepairsplit[0].equals("id") ) {
                    String id = URLDecoder.decode(onepairsplit[1]);
                    sfOAuthTokens.setID(id);
                    // Org and user ids are the last two '/' segments, e.g. "a/b/X/Y" gives org X
                    // and user Y.
                    String[] idsplit = id.split("/");
                    sfOAuthTokens.setOrgID(idsplit[idsplit.length-2]);
                    sfOAuthTokens.setUserID(idsplit[idsplit.length-1]);
                } else if ( onepairsplit[0].equals("issued_at") ) {
                    // Not URL-decoded; must be a plain integer of epoch milliseconds, otherwise
                    // the exception stops parsing of the remaining pairs.
                    sfOAuthTokens.setIssuedAt(Long.valueOf(onepairsplit[1]));
                } else if ( onepairsplit[0].equals("signature") ) {
                    sfOAuthTokens.setSignature(URLDecoder.decode(onepairsplit[1], "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sfOAuthTokens;
    }
    
    /**
     * Writes every field except the database name in one commit; issued-at must be set, since its
     * Calendar is read directly.
     */
    public static void saveTokens(SfOAuthTokens sfOAuthTokens, Context context)
    {
        // Store preferences
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("access_token", sfOAuthTokens.getAccessToken());
        editor.putString("refresh_token", sfOAuthTokens.getRefreshToken());
        editor.putString("instance_url", sfOAuthTokens.getInstanceURL());
        editor.putLong("issued_at", sfOAuthTokens.getIssuedAt().getTimeInMillis());
        editor.putString("signature", sfOAuthTokens.getSignature());
        editor.putString("id", sfOAuthTokens.getID());
        editor.putString("user_id", sfOAuthTokens.getUserID());
        editor.putString("org_id", sfOAuthTokens.getOrgID());
        editor.commit();
    }
    
    public static SfOAuthTokens loadTokens(Context context) {
        SfOAuthTokens sfOAuthTokens = new SfOAuthTokens();
        // Restore preferences
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // An empty or absent access token means nothing usable is stored, so null is returned
        // instead of a half-filled object.
        if ( settings.getString("access_token", "").length() > 0 ) {
            sfOAuthTokens.setAccessToken(settings.getString("access_token", ""));
            sfOAuthTokens.setRefreshToken(settings.getString("refresh_token", ""));
            sfOAuthTokens.setInstanceURL(settings.getString("instance_url", ""));
            // A missing issued-at falls back to 0 milliseconds.
            sfOAuthTokens.setIssuedAt(settings.getLong("issued_at", 0));
            sfOAuthTokens.setSignature(settings.getString("signature", ""));
            sfOAuthTokens.setID(settings.getString("id", ""));
            sfOAuthTokens.setUserID(settings.getString("user_id", ""));
            sfOAuthTokens.setOrgID(settings.getString("org_id", ""));
        } else {
            sfOAuthTokens = null;
        }
        return sfOAuthTokens;
    }
    
    /**
     * Returns true only when the token endpoint answers with a status below 300 and the reply
     * parses; an error status or any exception, including JSON without access_token, returns
     * false.
     */
    public static Boolean refreshTokens(Context context, String refreshToken) {
        String accessServiceURL = "https://login.salesforce.com/services/oauth2/token";
        List <NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("grant_type", "refresh_token"));
        params.add(new BasicNameValuePair("client_id", "YOUR_SALESFORCE_CLIENT_ID"));
        params.add(new BasicNameValuePair("client_secret", "secret"));
        params.add(new BasicNameValuePair("refresh_token", refreshToken));
        params.add(new BasicNameValuePair("format", "json"));
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(accessServiceURL);
        SfOAuthTokens sfOAuthTokens;
        Boolean res;
        
        try {
            httppost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = httpclient.execute(httppost);
            String statusLine = response.getStatusLine().toString();
            HttpEntity entity = response.getEntity();
            Integer responseCode = response.getStatusLine().getStatusCode();
            if (responseCode < 300) {
                String responseText = EntityUtils.toString(entity);
                JSONObject jsonObject = new JSONObject(responseText);
                // Only the access token and issued-at change, so the refresh token and instance
                // URL from the current connection tokens are kept; the result is pushed back to
                // SalesForceConnection before being saved.
                sfOAuthTokens = SalesForceConnection.getAccessTokens();
                sfOAuthTokens.setAccessToken(jsonObject.getString("access_token"));
                sfOAuthTokens.setIssuedAt(jsonObject.getLong("issued_at"));
                SalesForceConnection.setAccessTokens(sfOAuthTokens);
                SfOAuthUtil.saveTokens(sfOAuthTokens, context);
                res = true;
                
            } else {
                res = false;
            }
        } catch (Exception e) {
            res = false;
        } finally {
            // Shuts the client down on every path, so each call uses a fresh client.
            httpclient.getConnectionManager().shutdown();
        }
        return res;
    }
    
    /**
     * Reports true once an access_token key has been saved, even if its value is empty; loadTokens
     * would still return null in that case.
     */
    public static Boolean tokensExist(Context context, CRMTableObject salesForceObject)
    {
        Boolean exists = false;
        
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);

        if ( settings.contains("access_token") )
        {
            exists = true;
        }
        
        return exists;
    }
    
}
