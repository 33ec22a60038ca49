/*
 * Stand-in for the Microsoft Graph Android SDK's GraphServiceClient (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar). A client is built only after a sign-in, which the adapter
 * stand-in never completes; its calls report that Microsoft Graph can't be reached.
 */
package com.microsoft.graph.extensions;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.IClientConfig;

public class GraphServiceClient {

    public static class Builder {
        public Builder fromConfig(IClientConfig config) {
            return this;
        }

        public IGraphServiceClient buildClient() {
            return () -> id -> () -> () -> () -> {
                throw new ClientException("Microsoft Graph is not available", null);
            };
        }
    }
}
