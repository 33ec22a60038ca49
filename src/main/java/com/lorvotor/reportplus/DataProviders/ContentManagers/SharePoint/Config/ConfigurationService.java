/*
 * Builds the app settings from a bundled plist plus an optional chain of remote plists, then
 * passes each top-level section to its registered section manager. initialize must run first: it
 * parses the local stream, merges a remote file cached by an earlier run, and either applies
 * settings at once when no remote URL is set or reports LOAD_REMOTE_CONFIG. The caller then calls
 * loadRemoteConfig, again after each WAITING_FOR_CREDENTIALS or WAITING_FOR_RETRY result. mState
 * is shared by these synchronized methods, and once it reaches FINISHED_OK or FINISHED_ERROR both
 * steps return it without doing any work. A remote value replaces a local one only for keys the
 * local file already has.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config;

import android.content.Context;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.ServiceContext;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.Utils.Parsers.PlistParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import static com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState.CONFIG_LOADED;
import static com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState.FINISHED_ERROR;
import static com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState.FINISHED_OK;
import static com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState.LOAD_REMOTE_CONFIG;
import static com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState.WAITING_FOR_CREDENTIALS;
import static com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigProcessResult.ConfigProcessState.WAITING_FOR_RETRY;

public final class ConfigurationService {

    private static final String LOG_TAG = "ConfigurationService";

    /**
     * Survives between calls, so a retry continues from the point reached.
     */
    private ConfigProcessResult.ConfigProcessState mState = ConfigProcessResult.ConfigProcessState.NONE;
    private ConfigSettingsManager mConfManager = new ConfigSettingsManager();
    private List<ConfigurableSectionManager> mManagers;
    /**
     * Parsed bundled settings, used as the base of every merge so that downloaded files cannot add
     * new top-level keys.
     */
    private Map<String, Object> mLocalSettings = new HashMap<String, Object>();
    private Map<String, Object> mCurrentSettings = new HashMap<String, Object>();

    public ConfigurationService(List<ConfigurableSectionManager> managers) {
        this.mManagers = managers;
    }

    /**
     * Returns the map itself; it is replaced by a new one after each merge, not updated in place.
     */
    public synchronized Map<String, Object> getCurrentSettings() {
        return this.mCurrentSettings;
    }

    public synchronized ConfigProcessResult initialize(InputStream configStream) {
        ConfigProcessResult result;
        try {
            if (this.mState == FINISHED_OK || this.mState == FINISHED_ERROR) {
                result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
            } else {
                this.mState = ConfigProcessResult.ConfigProcessState.STARTED;
                // A parse failure here or in the cached file is caught below as WAITING_FOR_RETRY,
                // and a later initialize parses everything again because that state is not final.
                this.ensureInitialConfiguration(configStream);
                this.mState = shouldLoadRemoteConfig();
                if (this.mState == CONFIG_LOADED) {
                    // With no remote URL the settings are applied now; the result may still be
                    // FINISHED_ERROR when MustLoadRemoteConfig is set.
                    result = this.loadCurrentSettings();
                } else {
                    result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
                }
            }
        }
        catch(Exception ex) {
            this.mState = WAITING_FOR_RETRY;
            result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
        }
        return result;
    }

    /**
     * An empty or missing ConfigurationURL means nothing has to be downloaded.
     */
    private ConfigProcessResult.ConfigProcessState shouldLoadRemoteConfig() throws Exception {
        Object configManagerSection = mCurrentSettings.get(ConfigSettingsManager.SECTION_KEY);
        this.mConfManager.applyConfiguration(configManagerSection);
        return (StringUtils.isEmpty(this.mConfManager.getRemoteConfigUrl())) ? CONFIG_LOADED : LOAD_REMOTE_CONFIG;
    }

    public synchronized ConfigProcessResult loadRemoteConfig() {
        ConfigProcessResult result;
        try {
            if (this.mState == FINISHED_OK || this.mState == FINISHED_ERROR) {
                result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
            } else {
                // Any result other than CONFIG_LOADED is a waiting state and is returned unchanged
                // to the caller.
                result = this.loadRemoteIfNecessary();
                if(result.getState() == CONFIG_LOADED) {
                    // Unlike loadCurrentSettings, this path finishes OK whatever
                    // MustLoadRemoteConfig says.
                    this.applyConfiguration(this.mCurrentSettings);
                    this.mState = FINISHED_OK;
                    result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
                }
            }
        }
        catch(Exception ex) {
            this.mState = WAITING_FOR_RETRY;
            result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
        }
        return result;
    }

    public synchronized ConfigProcessResult loadCurrentSettings() {
        ConfigProcessResult result;
        Object configManagerSection = mCurrentSettings.get(ConfigSettingsManager.SECTION_KEY);
        this.mConfManager.applyConfiguration(configManagerSection);
        // With the flag set, reaching this point ends in FINISHED_ERROR and no section manager is
        // applied.
        if(this.mConfManager.mustLoadRemoteConfig()) {
            this.mState = FINISHED_ERROR;
            result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
        }
        else {
            this.applyConfiguration(this.mCurrentSettings);
            this.mState = FINISHED_OK;
            result = new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
        }
        return result;
    }

    /**
     * Follows a chain of remote files: each download may name a further "ConfigurationURL". The
     * loop stops when the new URL is empty or equals one already downloaded.
     */
    private ConfigProcessResult loadRemoteIfNecessary() throws Exception {
        Object configManagerSection = mCurrentSettings.get(ConfigSettingsManager.SECTION_KEY);
        this.mConfManager.applyConfiguration(configManagerSection);
        // The copy lets the first download find its account in the merged local and cached
        // Accounts section; later iterations look in the file just downloaded.
        Map<String, Object> remoteSettings = new HashMap<String, Object>(mCurrentSettings);
        AccountsConfigManager accountsConfigManager = new AccountsConfigManager();
        Account defaultAccount = null;
        // Example: file A names B and B names A. A is downloaded and marked, then B is downloaded
        // and marked, and its URL A is already visited, so the loop stops and B's settings are
        // kept.
        Set<String> visitedUrls = new HashSet<String>();
        while (!StringUtils.isEmpty(this.mConfManager.getRemoteConfigUrl()) &&
                !visitedUrls.contains(this.mConfManager.getRemoteConfigUrl())) {
            String alias = this.mConfManager.getAccountAlias();
            Object accountsSection = remoteSettings.get(AccountsConfigManager.SECTION_KEY);
            // The account is looked up again on every iteration because each file may name a
            // different alias.
            defaultAccount = accountsConfigManager.getRemoteOrDefaultAccount(accountsSection, alias);
            String remoteUrl = this.mConfManager.getRemoteConfigUrl();
            File tempFile;
            try {
                tempFile = this.fetchRemoteConfig(remoteUrl, defaultAccount, this.mConfManager.getAuthenticationMethod());
            }
            catch (URISyntaxException ex) {
                // A malformed URL ends the chain; settings downloaded so far are still merged
                // before the method returns.
                ServiceLocator.getDataManager().deletePreConfiguredAccounts(defaultAccount);
                mCurrentSettings = this.mergeConfigSettingsWithLocal(remoteSettings);
                this.mState = WAITING_FOR_RETRY;
                return new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
            }
            catch (ServiceException ex) {
                ServiceLocator.getDataManager().deletePreConfiguredAccounts(defaultAccount);
                mCurrentSettings = this.mergeConfigSettingsWithLocal(remoteSettings);
                // When the server asks for credentials, a placeholder account is created only
                // after the cleanup call and only if none was found, so the result always carries
                // an alias.
                if (ex.needsCredentials()) {
                    if(defaultAccount == null) {
                        defaultAccount = accountsConfigManager.addDefaultConfigurationAccount();
                    }
                    this.mState = WAITING_FOR_CREDENTIALS;
                    return new ConfigProcessResult(this.mState, defaultAccount.getAlias(), this.mConfManager.getRemoteConfigUrl(), this.mConfManager.getAuthenticationMethod(), this.mConfManager.mustLoadRemoteConfig());
                }
                this.mState = WAITING_FOR_RETRY;
                return new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
            }
            // Downloads use the same file path as the cache read by ensureInitialConfiguration, so
            // each success replaces the copy used on the next start.
            remoteSettings = PlistParser.parseFile(tempFile);
            // A URL is marked only after a successful download, so a retry after a failure
            // requests it again.
            visitedUrls.add(remoteUrl);
            configManagerSection = remoteSettings.get(ConfigSettingsManager.SECTION_KEY);
            this.mConfManager.applyConfiguration(configManagerSection);
        }

        ServiceLocator.getDataManager().deletePreConfiguredAccounts(defaultAccount);
        // Only the last file in the chain is merged over the local settings; earlier files
        // contribute only the ConfigManager section that chose the next URL.
        this.mCurrentSettings = this.mergeConfigSettingsWithLocal(remoteSettings);
        this.mState = CONFIG_LOADED;
        return new ConfigProcessResult(this.mState, this.mConfManager.mustLoadRemoteConfig());
    }

    private Map<String, Object> mergeConfigSettingsWithLocal(Map<String, Object> remoteConfigSettings) throws Exception {
        Map<String, Object> settings = new HashMap<String, Object>(mLocalSettings);
        mergeSettings(settings, remoteConfigSettings);
        return settings;
    }

    /**
     * Remote nulls and keys missing locally are ignored; two maps are merged key by key; any other
     * value is replaced only when both have exactly the same class. Example: a local Boolean false
     * stays false when the remote value is the String "true", while a remote array replaces a
     * local array as a whole.
     */
    private void mergeSettings(Map<String, Object> settings, Map<String, Object> remoteSettings) {
        Set<Map.Entry<String, Object>> sections = remoteSettings.entrySet();
        for(Map.Entry<String, Object> section : sections) {
            Object remoteValue = section.getValue();
            if(remoteValue == null) {
                continue;
            }
            String key = section.getKey();
            if(settings.containsKey(key)) {
                Object value = settings.get(key);
                if((value instanceof Map) && (remoteValue instanceof Map)) {
                    Map<String, Object> currentSettings = (Map<String, Object>)value;
                    Map<String, Object> currentRemoteSettings = (Map<String, Object>)remoteValue;
                    mergeSettings(currentSettings, currentRemoteSettings);
                }
                else {
                    Class<?> valueClass = value.getClass();
                    Class<?> remoteValueClass = remoteValue.getClass();
                    if(valueClass.equals(remoteValueClass)) {
                        settings.put(key, remoteValue);
                    }
                }
            }
        }
    }

    /**
     * Without an account an anonymous one with an empty username is used. The URL is parsed before
     * any download, so a malformed URL throws URISyntaxException without network access.
     */
    private File fetchRemoteConfig(String remoteUrl, Account account, AuthenticationMethod method) throws URISyntaxException, ServiceException {

        if(account == null) {
            account = new Account();
            account.setUsername("");
        }

        Site site = new Site();
        site.setRowId(-1);
        site.setUrl(remoteUrl);
        site.setAuthenticationMethod(method);
        site.setAccount(account);

        URI uri = new URI(remoteUrl);
        File remoteConfig = getRemoteConfigFile();
        SharePointServiceClient serviceClient = ServiceLocator.getServiceClient();
        serviceClient.downloadUrl(uri, remoteConfig.getAbsolutePath(), site, new ServiceContext(),0, null);
        return remoteConfig;
    }

    /**
     * Replaces both settings maps, so calling it again discards earlier merges and starts from the
     * bundled file.
     */
    private void ensureInitialConfiguration(InputStream configStream) throws Exception {
        this.mLocalSettings = PlistParser.parseFile(configStream);
        this.mCurrentSettings = new HashMap<String, Object>(this.mLocalSettings);
        File remoteConfig = getRemoteConfigFile();
        if(remoteConfig.exists()) {
            Map<String, Object> remoteSettings = PlistParser.parseFile(remoteConfig);
            this.mCurrentSettings = this.mergeConfigSettingsWithLocal(remoteSettings);
        }
    }

    /**
     * One fixed file in the app's files directory, written by downloads and read at startup.
     */
    private File getRemoteConfigFile() {
        Context context = AndroidContextLocator.getInstance().getContext();
        File dir = context.getFilesDir();
        return new File(dir, "remote_config.plist");
    }

    /**
     * Managers run in list order, and those whose section is missing or null are not called.
     */
    private void applyConfiguration(Map<String, Object> settings) {
        for(ConfigurableSectionManager manager : mManagers) {
            Object configForManager = settings.get(manager.getConfigKey());
            if(configForManager != null) {
                manager.applyConfiguration(configForManager);
            }
        }
    }

    /**
     * Debug builds use test_config.plist from the external files directory when it exists; an
     * IOException from either source is rethrown unchecked.
     */
    public static InputStream getAssetConfigInputStream() {
        try {
            Context context = AndroidContextLocator.getInstance().getContext();
            if(App.IS_DEBUG) {
                File externalDir = context.getExternalFilesDir(null);
                File testFile = new File(externalDir,"test_config.plist");
                if(testFile.exists()) {
                    return new FileInputStream(testFile);
                }
            }
            return context.getAssets().open("config.plist");
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getConfigKey names the top-level key to read; applyConfiguration receives the raw parsed
     * value of that key.
     */
    public static interface ConfigurableSectionManager {
        String getConfigKey();
        void applyConfiguration(Object configObj);
    }
}
