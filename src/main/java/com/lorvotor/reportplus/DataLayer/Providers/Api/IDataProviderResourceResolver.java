/*
 * Opens an IResourceItem as a stream, or downloads it to a temporary location identified by the
 * returned String. Failures surface as DataProviderException.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

import com.lorvotor.controls.IResourceItem;

import java.io.InputStream;

/**
 * An abstraction for resolving resources from IResourceItem
 */
public interface IDataProviderResourceResolver {
    public InputStream openResource(IResourceItem resource) throws DataProviderException;
    public String downloadResourceToTemporaryLocation(IResourceItem resource) throws DataProviderException;
}
