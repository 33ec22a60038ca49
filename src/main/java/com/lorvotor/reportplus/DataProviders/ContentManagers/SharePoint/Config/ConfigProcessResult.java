/*
 * Result of one step of the configuration process that ConfigurationService hands back to its
 * caller. Every field is set in a constructor and has no setter. The state tells the caller
 * whether to load the remote file, supply credentials, retry or stop. ConfigurationService uses
 * the five-argument constructor when it stops for credentials, so the caller gets the account
 * alias, URL and authentication method to prompt with; every other result leaves those three null.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;

import java.io.Serializable;

public class ConfigProcessResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * NONE is the starting state and STARTED is set while local files are parsed; the two FINISHED
     * states are final, and ConfigurationService returns them unchanged on every later call. The
     * two WAITING states mean the caller may call loadRemoteConfig again.
     */
    public enum ConfigProcessState {
        NONE,
        STARTED,
        LOAD_REMOTE_CONFIG,
        CONFIG_LOADED,
        WAITING_FOR_CREDENTIALS,
        WAITING_FOR_RETRY,
        FINISHED_OK,
        FINISHED_ERROR,
    }

    private ConfigProcessState state;
    private String accountAlias;
    private String url;
    private AuthenticationMethod authMethod;
    /**
     * Copy of the MustLoadRemoteConfig setting as it stood when the result was built.
     */
    private boolean mustLoadRemoteConfig;

    public ConfigProcessResult(ConfigProcessState state, boolean mustLoadRemoteConfig) {
        this.state = state;
        this.mustLoadRemoteConfig = mustLoadRemoteConfig;
    }

    public ConfigProcessResult(ConfigProcessState state, String accountAlias, String url, AuthenticationMethod authMethod, boolean mustLoadRemoteConfig) {
        this.state = state;
        this.accountAlias = accountAlias;
        this.url = url;
        this.authMethod = authMethod;
        this.mustLoadRemoteConfig = mustLoadRemoteConfig;
    }

    public final ConfigProcessState getState() {
        return this.state;
    }

    public final String getAccountAlias() {
        return this.accountAlias;
    }

    public final AuthenticationMethod getAuthMethod() {
        return this.authMethod;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean getMustLoadRemoteConfig() {
        return this.mustLoadRemoteConfig;
    }
}
