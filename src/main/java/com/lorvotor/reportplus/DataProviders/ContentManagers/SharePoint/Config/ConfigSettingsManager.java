/*
 * Holds the "ConfigManager" section: the remote configuration URL, the account alias and
 * authentication method used to fetch it, and the MustLoadRemoteConfig flag. ConfigurationService
 * reapplies this manager each time a downloaded file replaces the section, so the fields always
 * reflect the last map applied. Input that is not a map leaves the earlier values in place.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;

import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;

public final class ConfigSettingsManager implements ConfigurationService.ConfigurableSectionManager {

    public static final String SECTION_KEY = "ConfigManager";

    private String mRemoteConfigUrl;
    private String mAccountAlias;
    private AuthenticationMethod mAuthenticationMethod;
    private boolean mMustLoadRemoteConfig = false;

    public String getRemoteConfigUrl() {
        return this.mRemoteConfigUrl;
    }

    public String getAccountAlias() {
        return mAccountAlias;
    }

    public AuthenticationMethod getAuthenticationMethod() {
        return this.mAuthenticationMethod;
    }

    public boolean mustLoadRemoteConfig() {
        return this.mMustLoadRemoteConfig;
    }

    @Override
    public String getConfigKey() {
        return SECTION_KEY;
    }

    @Override
    public void applyConfiguration(Object configObj) {
        if(configObj != null && configObj instanceof Map) {
            Map<String, Object> settings = (Map<String, Object>)configObj;
            // A missing key resets a field to null; a downloaded file without ConfigurationURL
            // therefore ends the download chain in ConfigurationService.
            this.mRemoteConfigUrl = (String)settings.get("ConfigurationURL");
            this.mAccountAlias = (String)settings.get("ConfigurationAccountName");
            // A missing or null flag reads as false.
            this.mMustLoadRemoteConfig = BooleanUtils.isTrue((Boolean)settings.get("MustLoadRemoteConfig"));
            this.mAuthenticationMethod = AuthenticationMethod.fromNumber((Number)settings.get("ConfigurationAuthProviderID"));
        }
    }
}
