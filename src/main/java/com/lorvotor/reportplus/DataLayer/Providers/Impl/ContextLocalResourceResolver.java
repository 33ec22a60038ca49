package com.lorvotor.reportplus.DataLayer.Providers.Impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.ILocalResourceResolver;
import com.lorvotor.reportplus.DataLayer.Util.DataLayerUtils;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resolves "local:" and "resource:" uris against the app's bundled assets.
 */
public class ContextLocalResourceResolver implements ILocalResourceResolver
{
    protected Context context;

    public ContextLocalResourceResolver(Context context)
    {
        this.context = context;
    }

    @Override
    public InputStream openResource(String uri) throws DataProviderException
    {
        String path = uri;
        // Only one prefix is stripped, and a uri with neither is used as an asset path unchanged.
        // For example "local:/data/sales.csv" becomes "data/sales.csv".
        if (uri.startsWith("local:"))
        {
            path = uri.substring("local:".length());
        }
        else if (uri.startsWith("resource:"))
        {
            path = uri.substring("resource:".length());
        }

        try
        {
            if (path.startsWith("/"))
            {
                path = path.substring(1); // asset paths are relative
            }
            AssetManager assets = context.getAssets();
            return assets.open(path);
        }
        catch (IOException e)
        {
            throw new DataProviderException(e);
        }
    }

    /**
     * Copies the stream into the cache directory as "<unique id>.<extension>" and returns that
     * file's absolute path. The input stream is closed after the copy, also when it fails.
     */
    public static String downloadResourceToTemporaryLocation(Context context, InputStream in, String extension) throws DataProviderException
    {
        String id = FileManager.generateUniqueID();
        String name = id + "." + extension;

        if (context.getCacheDir() == null) throw new DataProviderException("CacheDir not found");

        String path = new File(context.getCacheDir(), name).getAbsolutePath();

        try
        {
            FileOutputStream out = new FileOutputStream(path);
            try
            {
                DataLayerUtils.copyStreams(in, out);
            }
            finally
            {
                try
                {
                    in.close();
                }
                finally
                {
                    out.close();
                }
            }
        }
        catch (IOException exc)
        {
            throw new DataProviderException(exc);
        }

        return path;
    }

    /**
     * Copies the resource at the given uri to a uniquely named file in the cache directory
     * and returns the path of that file.
     *
     * @throws DataProviderException if the resource cannot be opened or copied
     */
    @Override
    public String downloadResourceToTemporaryLocation(String uri) throws DataProviderException
    {
        // The extension comes from the uri, so "local:sales.csv?v=2" gives "csv".
        return downloadResourceToTemporaryLocation(context, openResource(uri), DataProviderUtils.getExtension(uri));
    }
}
