/*
 * Offers the same two operations as IDataProviderResourceResolver, but addressed by a String path
 * instead of an IResourceItem.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

import java.io.InputStream;

public interface ILocalResourceResolver {
    public InputStream openResource(String path) throws DataProviderException;
    public String downloadResourceToTemporaryLocation(String path) throws DataProviderException;
}
