/*
 * Stand-in for the Box Android SDK's BoxSession (com.box:box-android-sdk, an AAR no registry
 * serves as a jar). authenticate signs in plainly, without the sign-in page: it asks the Box API's
 * oauth2/token (beside BoxRequestsFile.API_URL) for a token for the app's client, then users/me
 * for the user, and reports onAuthCreated (onAuthFailure when a call fails). A session restored
 * from saved sign-in information serves the API calls.
 */
package com.box.androidsdk.content.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.box.androidsdk.content.BoxConfig;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.requests.BoxRequestsFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class BoxSession {
    private final BoxAuthentication.BoxAuthenticationInfo authInfo = new BoxAuthentication.BoxAuthenticationInfo();
    private BoxAuthentication.AuthListener listener;
    private String userId;

    public BoxSession(Context context) {
    }

    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) {
        this.listener = listener;
    }

    public BoxAuthentication.BoxAuthenticationInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * The id of the user this session signed in; null before authenticate completes.
     */
    public String getUserId() {
        return userId;
    }

    public void authenticate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject token = call(new URL(new URL(BoxRequestsFile.API_URL), "../oauth2/token"), null, "grant_type=client_credentials&client_id="
                            + URLEncoder.encode(BoxConfig.CLIENT_ID, "UTF-8") + "&client_secret=" + URLEncoder.encode(BoxConfig.CLIENT_SECRET, "UTF-8"));
                    JSONObject user = call(new URL(BoxRequestsFile.API_URL + "users/me"), token.getString("access_token"), null);
                    authInfo.createFromJson(token.put("user", user).toString());
                    userId = user.getString("id");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAuthCreated(authInfo);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAuthFailure(authInfo, e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A POST of the form when there is one, else a GET; an answer other than 200 throws IOException.
     */
    private static JSONObject call(URL url, String accessToken, String form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Box answered " + connection.getResponseCode());
            }
            return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    public void logout() {
        userId = null;
        authInfo.createFromJson("{}");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggedOut(authInfo, null);
            }
        });
    }

    private void post(Runnable event) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }
}
