/*
 * Stand-in for the Microsoft Graph Android SDK's ICallback (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar): the outcome of an asynchronous call.
 */
package com.microsoft.graph.concurrency;

import com.microsoft.graph.core.ClientException;

public interface ICallback<Result> {
    void success(Result result);

    void failure(ClientException ex);
}
