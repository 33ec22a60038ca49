/*
 * Stand-in for the Microsoft Graph Android SDK's IClientConfig (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar): what a client is built from.
 */
package com.microsoft.graph.core;

public interface IClientConfig {
}
