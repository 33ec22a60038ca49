/*
 * Base for providers that report no filtering support, so wrappers select required columns.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl;

import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;

public abstract class FileParsingBaseDataProvider implements IDataProvider
{
    @Override
    public boolean supportsFiltering()
    {
        return false;
    }
}
