/*
 * Holds process-wide singletons for the data layer behind static getters. The content factory and
 * content handler are built when the class loads. Everything else is built lazily on the first
 * getter call through ensureInit. That step wires one shared cache manager, data adapter,
 * sensitive-info manager, HTTP client manager, authentication manager and service client into a
 * DataManagerImpl and its SyncManagerImpl. configure replaces these with supplied instances and
 * marks the locator as initialized, so calling it before any getter means initialize never runs.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.AuthenticationManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpClientManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointServiceClientImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.AccountsConfigManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.ConfigurationService;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.FeaturesConfigManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config.SitesConfigManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.ContentFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.ContentFactoryImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.ContentHandler;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic.ContentHandlerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;

import java.util.ArrayList;
import java.util.List;

public final class ServiceLocator {
    private static DataManager dataManager;
    private static SharePointServiceClient serviceClient;
    private static NetworkManager networkManager;
    private static ContentFactory contentFactory;
    private static ContentHandler contentHandler;
    private static HttpClientManager httpClientManager;
    private static AuthenticationManager authenticationManager;
    private static SensitiveInfoManager sensitiveInfoManager;
    private static ConfigurationService configurationService;
    private static FeaturesConfigManager featuresConfigManager;

    /**
     * Because the flag is volatile, a thread that sees it true in the unsynchronized first check
     * in ensureInit also sees the fields written before it was set.
     */
    private static volatile boolean initialized = false;

    static {
        contentFactory = new ContentFactoryImpl();
        contentHandler = new ContentHandlerImpl();
    }

    private ServiceLocator() { }

    /**
     * Uses double-checked locking: the lock is taken only while the locator is uninitialized. The
     * flag is set only after initialize returns, so an exception leaves it false and the next
     * getter call tries again.
     */
    private static void ensureInit() {
        if (!initialized)
            synchronized (ServiceLocator.class) {
                if (!initialized) {
                    initialize();
                    initialized = true;
                }
            }
    }

    private static void initialize() {
        // A context must already be held by AndroidContextLocator. Until one is, each getter that
        // calls ensureInit throws this RuntimeException.
        Context context = AndroidContextLocator.getInstance().getContext();
        if (context == null) throw new RuntimeException("Context not available");

        NetworkManager networkManager = new NetworkManagerImpl(context);

        // The cache manager is rooted at the app's cache directory and is shared by the data
        // adapter, the data manager and the sync manager.
        CacheManager cacheManager = new CacheManagerImpl( context.getCacheDir().getAbsolutePath() );
        DataAdapter dataAdapter = new DataAdapterImpl(context, null, cacheManager);

        SensitiveInfoManager sensitiveInfoManager = new SensitiveInfoManagerImpl();

        // The HTTP client manager checks sites through a SiteValidatorImpl over the data adapter.
        // It shares one sensitive-info manager with the authentication manager and the data
        // manager.
        HttpClientManager httpClientManager = new HttpClientManager(new SiteValidatorImpl(dataAdapter), sensitiveInfoManager);

        AuthenticationManager authenticationManager = new AuthenticationManager(httpClientManager, sensitiveInfoManager);

        SharePointServiceClient serviceClient = new SharePointServiceClientImpl(
                httpClientManager,
                authenticationManager,
                networkManager
        );

        // These locals shadow the static fields and are copied into them only after every
        // constructor above has succeeded.
        ServiceLocator.networkManager = networkManager;
        ServiceLocator.httpClientManager = httpClientManager;
        ServiceLocator.authenticationManager = authenticationManager;
        ServiceLocator.serviceClient = serviceClient;
        ServiceLocator.sensitiveInfoManager = sensitiveInfoManager;

        dataManager = new DataManagerImpl(
            dataAdapter,
            serviceClient,
            cacheManager,
            new SyncManagerImpl(
                dataAdapter,
                serviceClient,
                cacheManager
            ),
            httpClientManager,
            sensitiveInfoManager
        );

        // This must run before the next line. getConfigurationServiceManagers puts the current
        // featuresConfigManager into its list, and that entry would be null if the two lines were
        // swapped.
        ServiceLocator.featuresConfigManager = new FeaturesConfigManager(getConfigurableFeatures());

        configurationService = new ConfigurationService(getConfigurationServiceManagers());
    }

    /**
     * Builds a fresh list on each call, holding new accounts and sites managers plus the shared
     * featuresConfigManager. It does not call ensureInit, so before initialization the third entry
     * is null.
     */
    public static List<ConfigurationService.ConfigurableSectionManager> getConfigurationServiceManagers() {
        List<ConfigurationService.ConfigurableSectionManager> managers =
                new ArrayList<ConfigurationService.ConfigurableSectionManager>();

        managers.add(new AccountsConfigManager());
        managers.add(new SitesConfigManager());
        managers.add(featuresConfigManager);

        return managers;
    }

    /**
     * No configurable features are registered, so the FeaturesConfigManager is created with an
     * empty list.
     */
    private static List<FeaturesConfigManager.ConfigurableFeatureManager> getConfigurableFeatures() {
        return new ArrayList<FeaturesConfigManager.ConfigurableFeatureManager>();
    }

    /**
     * Injects ready-made instances and sets the flag last. The content factory and handler keep
     * the instances from the static block. featuresConfigManager is rebuilt here rather than taken
     * from the supplied configuration service.
     */
    public static void configure(
            NetworkManager networkManager,
            DataManager dataManager,
            SharePointServiceClient serviceClient,
            HttpClientManager httpClientManager,
            AuthenticationManager authenticationManager,
            SensitiveInfoManager sensitiveInfoManager,
            ConfigurationService configurationService
    ) {
        ServiceLocator.networkManager = networkManager;
        ServiceLocator.httpClientManager = httpClientManager;
        ServiceLocator.authenticationManager = authenticationManager;
        ServiceLocator.serviceClient = serviceClient;
        ServiceLocator.dataManager = dataManager;
        ServiceLocator.sensitiveInfoManager = sensitiveInfoManager;
        ServiceLocator.configurationService = configurationService;

        featuresConfigManager = new FeaturesConfigManager(getConfigurableFeatures());

        initialized = true;
    }

    /**
     * Every getter below except the content factory and handler getters calls ensureInit first.
     * The first such call may therefore build the whole object graph, or throw if no context is
     * available.
     */
    public static SharePointServiceClient getServiceClient() {
        ensureInit();
        return serviceClient;
    }

    public static DataManager getDataManager() {
        ensureInit();
        return dataManager;
    }

    public static NetworkManager getNetworkManager() {
        ensureInit();
        return networkManager;
    }

    public static ContentFactory getContentFactory() {
        return contentFactory;
    }

    public static ContentHandler getContentHandler() { return contentHandler; }

    public static HttpClientManager getHttpClientManager() {
        ensureInit();
        return httpClientManager;
    }

    public static AuthenticationManager getAuthenticationManager() {
        ensureInit();
        return authenticationManager;
    }

    public static SensitiveInfoManager getSensitiveInfoManager() {
        ensureInit();
        return sensitiveInfoManager;
    }

    public static ConfigurationService getConfigurationService() {
        ensureInit();
        return configurationService;
    }

    public static FeaturesConfigManager getFeaturesConfigManager() {
        ensureInit();
        return featuresConfigManager;
    }
}
