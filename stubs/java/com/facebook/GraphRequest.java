/*
 * Stand-in for the Facebook SDK's GraphRequest: a GET of the Graph path with its parameters and the
 * access token against GRAPH_URL, whose JSON answer comes back in a GraphResponse (with the error
 * object's message on a non-2xx answer).
 */
package com.facebook;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK, which puts an API version before the path and converts each parameter value,
 * executeAndWait sends the path as given with String parameters read through getString, its errors
 * carry only a message, and a network or JSON failure reaches the callback as an error holding the
 * exception's message with a null raw response.
 */
public class GraphRequest {
    /**
     * The Graph API's base URL; tests point it at a local stand-in.
     */
    public static String GRAPH_URL = "https://graph.facebook.com/";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response;
        try {
            StringBuilder url = new StringBuilder(GRAPH_URL).append(graphPath.startsWith("/") ? graphPath.substring(1) : graphPath).append("?format=json");
            if (accessToken != null) {
                url.append("&access_token=").append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            }
            for (String key : parameters.keySet()) {
                url.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(parameters.getString(key), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            int status = connection.getResponseCode();
            String body;
            try (InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            response = status / 100 == 2 ? new GraphResponse(body, null)
                    : new GraphResponse(body, new FacebookRequestError(new JSONObject(body).getJSONObject("error").getString("message")));
        } catch (IOException | JSONException e) {
            response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }
}
