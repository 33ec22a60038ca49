/*
 * Maps a data source item to a provider instance for the controls layer. The item's provider type
 * string is first turned into a DataProviderEnum. A Java provider registered through the static
 * registerDataProvider under the enum's name wins and is wrapped in a DataProviderWrapper.
 * Otherwise a new built-in provider for that type is created with the calling thread's service
 * resolver. Registrations live in one static map, so they apply to every resolver instance and
 * must be made before getProvider is called to take effect.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.CompositeDataProvider;
import com.lorvotor.controls.CsvDataProvider;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.IDataProviderResolver;
import com.lorvotor.controls.IServiceResolver;
import com.lorvotor.controls.MsSqlDataProvider;
import com.lorvotor.controls.MySqlDataProvider;
import com.lorvotor.controls.ODataProvider;
import com.lorvotor.controls.OracleDataProvider;
import com.lorvotor.controls.PostgresDataProvider;
import com.lorvotor.controls.SharepointProvider;
import com.lorvotor.controls.SsasDataProvider;
import com.lorvotor.controls.SybaseDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderWrapper;

import java.util.HashMap;
import java.util.Map;

public class DataProviderResolver implements IDataProviderResolver {

    /**
     * Keyed by getProviderId(), while getProvider looks entries up by DataProviderEnum.getName(),
     * so a registration only takes effect when those two strings match.
     */
    private static Map<String, IDataProvider> providers = new HashMap<>();

    /**
     * Registering a second provider with the same id replaces the first.
     */
    public static void registerDataProvider(IDataProvider dataProvider){
        providers.put(dataProvider.getProviderId(), dataProvider);
    }

    /**
     * Builds a new provider object on every call, and nothing is cached between calls.
     */
    @Override
    public com.lorvotor.controls.IDataProvider getProvider(DataSourceItem dataSourceItem) {
        com.lorvotor.controls.IDataProvider result = null;

        DataProviderEnum providerType = DataProviderEnum.valueWithName(dataSourceItem.getProviderType());
        // An unrecognised provider type string fails here, before any registered provider is
        // looked at.
        if (providerType == null) {
            throw new RuntimeException("Provider not supported: "+dataSourceItem.getProviderType());
        }
        // A registered Java provider takes precedence over the built-in ones
        IDataProvider javaProvider = providers.get(providerType.getName());
        // Read from the calling thread before the branch, so each built-in provider gets that
        // thread's service resolver; it is fetched even when a registered provider is used
        // instead.
        IServiceResolver serviceResolver = ThreadContext.getThreadServiceResolver();
        if (javaProvider == null) {
            switch (providerType) {
                case CSV:
                    result = new CsvDataProvider(serviceResolver);
                    break;
                case COMPOSITE:
                    result = new CompositeDataProvider(serviceResolver);
                    break;
                case MYSQL:
                    result = new MySqlDataProvider(serviceResolver);
                    break;
                case SQLSERVER:
                    result = new MsSqlDataProvider(serviceResolver);
                    break;
                case ORACLE:
                    result = new OracleDataProvider(serviceResolver);
                    break;
                case SYBASE:
                    result = new SybaseDataProvider(serviceResolver);
                    break;
                case POSTGRES:
                    result = new PostgresDataProvider(serviceResolver);
                    break;
                case ANALYSISSERVICES:
                    result = new SsasDataProvider(serviceResolver);
                    break;
                case SHAREPOINT:
                    result = new SharepointProvider(serviceResolver);
                    break;
                case ODATA:
                    result = new ODataProvider(serviceResolver);
                    break;
                // Enum values that have neither a built-in provider nor a registration end up
                // here.
                default:
                    throw new RuntimeException("Data provider not found for: " + dataSourceItem.getProviderType());
            }
        } else {
            result = new DataProviderWrapper(javaProvider);
        }

        return result;
    }
}
