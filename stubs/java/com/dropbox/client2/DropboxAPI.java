/*
 * Stand-in for the Dropbox Android SDK v1's DropboxAPI (com.dropbox.client2), which no registry
 * serves: the account information call, made with an OAuth 2 access token against the Dropbox
 * API v2 endpoint that replaced v1's.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike the SDK's generic DropboxAPI, built around an auth session, this one takes a bare access
 * token, and its Account carries only the email read from the answer's JSON, null when absent.
 */
public class DropboxAPI {
    private static final String ACCOUNT_URL = "https://api.dropboxapi.com/2/users/get_current_account";

    public static class Account {
        public String email;
    }

    private final String accessToken;

    public DropboxAPI(String accessToken) {
        this.accessToken = accessToken;
    }

    public Account accountInfo() throws DropboxException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ACCOUNT_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; in != null && (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            connection.disconnect();
            if (status >= 400) {
                throw new DropboxException("Dropbox answered " + status + ": " + body.toString("UTF-8"));
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            Account account = new Account();
            account.email = json.optString("email", null);
            return account;
        } catch (IOException | JSONException e) {
            throw new DropboxException(e);
        }
    }
}
