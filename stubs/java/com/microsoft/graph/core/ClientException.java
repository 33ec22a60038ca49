/*
 * Stand-in for the Microsoft Graph Android SDK's ClientException (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar): a failed call.
 */
package com.microsoft.graph.core;

public class ClientException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
