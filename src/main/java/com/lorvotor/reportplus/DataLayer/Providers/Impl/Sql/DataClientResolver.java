/*
 * Maps a provider type string to an IQueryClient using two static registries that are shared by
 * every instance. A registered ISqlClient takes priority and is wrapped in a new SqlClientWrapper
 * on each lookup. Otherwise a directly registered query client is returned.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql;

import com.lorvotor.controls.IDataClientResolver;
import com.lorvotor.controls.IQueryClient;

import java.util.HashMap;
import java.util.Map;

public class DataClientResolver implements IDataClientResolver {

    private static Map<String, ISqlClient> clients = new HashMap<>();

    private static Map<String, IQueryClient> queryClients = new HashMap<>();

    public static void registerSqlClient(String providerType, ISqlClient client) {
        clients.put(providerType, client);
    }

    public static void registerQueryClient(String providerType, IQueryClient client) {
        queryClients.put(providerType, client);
    }

    @Override
    public IQueryClient getClient(String providerType) {
        ISqlClient sqlClient = clients.get(providerType);
        final IQueryClient client = sqlClient == null ? queryClients.get(providerType) : new SqlClientWrapper(sqlClient);

        // Neither registry knows the provider type, so the lookup fails with an unchecked
        // exception instead of returning null.
        if (client == null) {
            throw new RuntimeException("DataClient not found for provider: " + providerType);
        }

        return client;
    }
}
