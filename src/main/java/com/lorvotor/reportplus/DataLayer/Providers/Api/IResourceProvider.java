package com.lorvotor.reportplus.DataLayer.Providers.Api;

import com.lorvotor.controls.IResourceItem;

import java.io.InputStream;

/**
 * Attempts to access and return values for resources
 */
public interface IResourceProvider {
    /**
     *
     * @return the unique ID of the provider
     */
    String getProviderId();

    /**
     * Returns an InputStream for the resource item
     * @param resources Query, file, etc. to read
     * @return an InputStream for the resource
     */
    public InputStream openResource(IResourceItem resources) throws DataProviderException;
}
