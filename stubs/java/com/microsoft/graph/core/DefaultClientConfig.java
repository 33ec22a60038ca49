/*
 * Stand-in for the Microsoft Graph Android SDK's DefaultClientConfig (com.microsoft.graph:msgraph-sdk-android,
 * an AAR no registry serves as a jar): a config that keeps the given sign-in.
 */
package com.microsoft.graph.core;

import com.microsoft.graph.authentication.IAuthenticationAdapter;

public class DefaultClientConfig implements IClientConfig {
    private IAuthenticationAdapter authenticationProvider;

    public static IClientConfig createWithAuthenticationProvider(IAuthenticationAdapter authenticationProvider) {
        DefaultClientConfig config = new DefaultClientConfig();
        config.authenticationProvider = authenticationProvider;
        return config;
    }

    @Override
    public IAuthenticationAdapter getAuthenticationProvider() {
        return authenticationProvider;
    }
}
