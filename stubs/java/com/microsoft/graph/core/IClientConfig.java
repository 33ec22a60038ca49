/*
 * Stand-in for the Microsoft Graph Android SDK's IClientConfig (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar): what a client is built from: the
 * sign-in that authorizes its calls.
 */
package com.microsoft.graph.core;

import com.microsoft.graph.authentication.IAuthenticationAdapter;

public interface IClientConfig {
    IAuthenticationAdapter getAuthenticationProvider();
}
