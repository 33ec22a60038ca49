/*
 * Stand-in for the Microsoft Graph Android SDK's IGraphServiceClient and the request builders the
 * app chains from it (com.microsoft.graph:msgraph-sdk-android, an AAR no registry serves as a jar):
 * the content of a drive item.
 */
package com.microsoft.graph.extensions;

import com.microsoft.graph.core.ClientException;

import java.io.InputStream;

public interface IGraphServiceClient {
    IDriveRequestBuilder getDrive();

    interface IDriveRequestBuilder {
        IDriveItemRequestBuilder getItems(String id);
    }

    interface IDriveItemRequestBuilder {
        IDriveItemStreamRequestBuilder getContent();
    }

    interface IDriveItemStreamRequestBuilder {
        IDriveItemStreamRequest buildRequest();
    }

    interface IDriveItemStreamRequest {
        InputStream get() throws ClientException;
    }
}
