/*
 * Stand-in for the Microsoft Graph Android SDK's GraphServiceClient (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar). A client built after a sign-in downloads a drive item's
 * content (GET GRAPH_URL + "me/drive/items/{id}/content") with the sign-in's access token; a refused
 * call throws ClientException. Tests point GRAPH_URL at a local stand-in.
 */
package com.microsoft.graph.extensions;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.IClientConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphServiceClient {
    public static String GRAPH_URL = "https://graph.microsoft.com/v1.0/";

    public static class Builder {
        private IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        public IGraphServiceClient buildClient() {
            final IClientConfig config = this.config;
            return () -> id -> () -> () -> () -> download(config.getAuthenticationProvider().getAccessToken(), id);
        }
    }

    private static InputStream download(String accessToken, String id) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH_URL + "me/drive/items/" + id + "/content").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            if (connection.getResponseCode() / 100 != 2) {
                throw new ClientException("Microsoft Graph refused the download: " + connection.getResponseMessage(), null);
            }
            try (InputStream in = connection.getInputStream()) {
                return new ByteArrayInputStream(in.readAllBytes());
            }
        } catch (IOException e) {
            throw new ClientException("Microsoft Graph download failed", e);
        }
    }
}
