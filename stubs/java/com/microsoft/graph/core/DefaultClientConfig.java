/*
 * Stand-in for the Microsoft Graph Android SDK's DefaultClientConfig (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar).
 */
package com.microsoft.graph.core;

import com.microsoft.graph.authentication.IAuthenticationAdapter;

public class DefaultClientConfig implements IClientConfig {

    public static IClientConfig createWithAuthenticationProvider(IAuthenticationAdapter authenticationProvider) {
        return new DefaultClientConfig();
    }
}
