package com.lorvotor.reportplus.DataLayer.Providers.Api;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataRequirements;

import java.util.List;

/**
 * Contract for a data source provider. getSchema and getData report failures as
 * DataProviderException, which the exception types in this package extend.
 */
public interface IDataProvider {
    /**
     * The unique ID of the provider.
     * @return the unique ID of the data source provider
     */
    String getProviderId();

    /**
     * Returns the structure (list of column metadata) of a data source
     * @param dataSourceItem the data source item
     * @param customQuery the custom query
     * @return the structure (list of column metadata) of a data source
     */
    List<DataProviderColumnMetadata> getSchema(DataSourceItem dataSourceItem, ICustomQuery customQuery) throws DataProviderException;

    /**
     * Executes a data request and passes the resulting data to the result object
     * @param dataReq the data request
     * @param result receives the data resulting from the data request
     */
    void getData(IDataRequirements dataReq, IDataProviderResultData result) throws DataProviderException;

    /**
     * Declared without a checked exception, unlike the data methods above.
     */
    public boolean supportsFiltering();
}
