/*
 * Turns a resource item into an input stream or a temporary file, choosing the source from the
 * item's provider type string. Local files go through the injected local resolver using a
 * "schema:path" uri, and web service items are read from their URL. Any other type is looked up by
 * name among providers added earlier through registerResourceResolver. Downloading reuses
 * openResource for non-local items and copies the stream into the cache as a "dat" file.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl;

import android.content.Context;

import com.lorvotor.controls.IResourceItem;
import com.lorvotor.controls.LocalFileDataSourceItem;
import com.lorvotor.controls.WebResourceDataSourceItem;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Api.ILocalResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IResourceProvider;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DataProviderResourceResolver implements IDataProviderResourceResolver
{
    private Context context;
    private ILocalResourceResolver localResourceResolver;
    private Map<String, IResourceProvider> resourceProviders;

    public DataProviderResourceResolver(Context context, ILocalResourceResolver localResourceResolver)
    {
        this.context = context;
        this.localResourceResolver = localResourceResolver;
        resourceProviders = new HashMap<String, IResourceProvider>();
    }

    public void registerResourceResolver(IResourceProvider resourceProvider)
    {
        // Providers are keyed by their id, so registering a second provider with the same id
        // replaces the first. openResource looks them up by the enum name of the item's provider
        // type, so a provider is only found when its id equals that name.
        resourceProviders.put(resourceProvider.getProviderId(), resourceProvider);
    }

    @Override
    public InputStream openResource(IResourceItem resourceItem) throws DataProviderException
    {
        InputStream in;

        resourceItem.getProviderType();
        // Provider types are compared case-sensitively, and an item whose type is "LOCALFILE" must
        // be a LocalFileDataSourceItem or the cast throws ClassCastException.
        if (resourceItem.getProviderType().equals("LOCALFILE"))
        {
            LocalFileDataSourceItem dsItem = (LocalFileDataSourceItem) resourceItem;
            // For example, schema "local" and path "/a.csv" give the uri "local:/a.csv".
            String uri = dsItem.getSchema() + ":" + dsItem.getFilePath();
            in = localResourceResolver.openResource(uri);
            if (in == null) throw new DataProviderException(StyleSettingsHelper.resolveStringFromResourceId(R.string.unable_open_stream) + ": " + uri);
        }
        else if (resourceItem.getProviderType().equals("WEBSERVICE"))
        {
            WebResourceDataSourceItem dsItem = (WebResourceDataSourceItem) resourceItem;
            try
            {
                in = new URL(dsItem.getUrl()).openStream();
            }
            catch (IOException e)
            {
                // Only the exception message is kept here, not the cause.
                throw new DataProviderException(e.getMessage());
            }
        }
        else
        {
            DataProviderEnum providerId = DataProviderEnum.valueWithName(resourceItem.getProviderType());

            // An unknown type name raises an unchecked RuntimeException, unlike the checked
            // DataProviderException thrown when a known type has no registered provider.
            if (providerId == null)
            {
                throw new RuntimeException(StyleSettingsHelper.resolveStringFromResourceId(R.string.dataproviderexception_notsupported) + ": " + resourceItem.getProviderType());
            }

            IResourceProvider resourceProvider = resourceProviders.get(providerId.getName());
            if (resourceProvider == null) throw new DataProviderException(StyleSettingsHelper.resolveStringFromResourceId(R.string.dataproviderexception_downloadprovidernotsupported) + ": " + resourceItem.getProviderType());
            in = resourceProvider.openResource(resourceItem);
            // The message template's {0} and {1} placeholders are filled with the provider type
            // and the item id.
            if (in == null) throw new DataProviderException(StyleSettingsHelper.resolveStringFromResourceId(R.string.dataproviderexception_unabletoopen).replace("{0}", resourceItem.getProviderType()).replace("{1}", resourceItem.getId()));
        }

        return in;
    }

    @Override
    public String downloadResourceToTemporaryLocation(IResourceItem resourceItem) throws DataProviderException
    {
        String name;

        // Local files are handed to the local resolver, which does the copy itself; every other
        // type goes through openResource and is stored with the fixed "dat" extension.
        if (resourceItem.getProviderType().equals("LOCALFILE"))
        {
            LocalFileDataSourceItem dsItem = (LocalFileDataSourceItem) resourceItem;
            String uri = dsItem.getSchema() + ":" + dsItem.getFilePath();
            name = localResourceResolver.downloadResourceToTemporaryLocation(uri);
        }
        else
        {
            InputStream in = openResource(resourceItem);
            name = ContextLocalResourceResolver.downloadResourceToTemporaryLocation(context, in, "dat");
        }

        return name;
    }
}
