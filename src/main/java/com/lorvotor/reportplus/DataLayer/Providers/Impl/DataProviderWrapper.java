/*
 * Adapts an IDataProvider to the JavaBasicDataProvider base so the data layer can ask it for
 * schemas, data and filter support. Schema columns are converted to ColumnMetadata. Loading
 * streams rows into a DataProviderResultData, which trims rows to the required columns only when
 * the provider does not filter by itself. A checked DataProviderException from the provider is
 * rethrown as a RuntimeException.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl;

import com.lorvotor.controls.ColumnMetadata;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataFilter;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.ISchemaRequirements;
import com.lorvotor.controls.ITableBuilder;
import com.lorvotor.controls.JavaBasicDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IFilteredDataProvider;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides wrapper over IDataProvider
 */
public class DataProviderWrapper extends JavaBasicDataProvider
{
    private IDataProvider provider;

    public DataProviderWrapper(IDataProvider provider)
    {
        this.provider = provider;
    }

    @Override
    public List<IDataColumn> getJavaSchema(DataSourceItem dsItem, ISchemaRequirements schemaRequirements)
    {
        try
        {
            // A null schemaRequirements passes a null custom query.
            List<DataProviderColumnMetadata> columns = provider.getSchema(dsItem, schemaRequirements == null ? null : schemaRequirements.getCustomQuery());
            return convertSchema(columns);
        }
        catch (DataProviderException exc)
        {
            throw new RuntimeException(exc);
        }
    }

    public static List<IDataColumn> convertSchema(List<DataProviderColumnMetadata> columns)
    {
        // Null input yields an empty list, not null.
        ArrayList<IDataColumn> dlColumns = new ArrayList<IDataColumn>();

        if (columns != null)
        {
            for (DataProviderColumnMetadata m : columns)
            {
                ColumnMetadata cm = new ColumnMetadata(m.getFieldName(), WrappingUtils.getDataLayerDataType(m.getDataType()));
                cm.setDateFormat(m.getDateFormat());
                dlColumns.add(cm);
            }
        }
        return dlColumns;
    }

    @Override
    public void loadData(ITableBuilder tableBuilder, IDataRequirements dataRequirements)
    {
        try
        {
            // Providers that do not support filtering are treated as returning all source fields,
            // so the result data has to map them and pick out the required columns.
            DataProviderResultData dataProviderResult = new DataProviderResultData(tableBuilder, dataRequirements, !provider.supportsFiltering());
            provider.getData(dataRequirements, dataProviderResult);
        }
        catch (DataProviderException exc)
        {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Determines whether the wrapped provider can resolve the given filter
     */
    @Override
    public boolean canResolve(IDataFilter f)
    {
        // Only providers implementing IFilteredDataProvider are asked; all others report false.
        return provider instanceof IFilteredDataProvider ? ((IFilteredDataProvider) provider).canResolve(f) : false;
    }
}
