/*
 * Receives rows from a data provider and passes them to a table builder, with numeric values
 * normalized to double. When the provider returns every source field, the constructor maps each
 * source column name to its position, so addRow can pick out and reorder only the required
 * columns. Otherwise rows pass through as given.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Impl;

import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.IRetrieveTransformation;
import com.lorvotor.controls.ITableBuilder;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProviderResultData implements IDataProviderResultData
{
    private ITableBuilder tableBuilder;
    private List<IDataColumn> requiredFields;
    private Map<String, Integer> providerColumnsMapping;

    public DataProviderResultData(ITableBuilder tableBuilder, IDataRequirements dataRequirements, boolean providerReturnsAllFields)
    {
        this.tableBuilder = tableBuilder;
        if (providerReturnsAllFields)
        {
            IRetrieveTransformation retrieveTransformation = RPJavaUtils.getRetrieveTransformation(dataRequirements);
            List<IDataColumn> requiredColumns = RPJavaUtils.getRequiredColumns(retrieveTransformation);
            List<IDataColumn> allColumns = RPJavaUtils.getSourceSchema(retrieveTransformation);
            // Without a source schema no mapping is built and requiredFields stays null, so addRow
            // passes every cell through. The same happens when there are no required columns.
            if (allColumns == null) return;
            if (requiredColumns != null) requiredFields = requiredColumns;
            providerColumnsMapping = new HashMap<String, Integer>();
            int allFieldsCount = allColumns.size();
            for (int c = 0; c < allFieldsCount; c++)
            {
                IDataColumn col = allColumns.get(c);
                providerColumnsMapping.put(col.getFieldName(), c);
            }
        }
    }

    @Override
    public void addRow(List<DataProviderResultCell> cellValues)
    {
        List<Object> row = new ArrayList<Object>();

        if (requiredFields != null)
        {
            for (IDataColumn column : requiredFields)
            {
                // A required field missing from the source schema yields a null cell instead of
                // failing. For example, with source columns [a, b, c] and required [c, a], the row
                // [1, 2, 3] becomes [3, 1].
                Integer pos = providerColumnsMapping.get(column.getFieldName());
                DataProviderResultCell dataProviderResultCell = pos == null ? null : cellValues.get(pos);
                row.add(dataProviderResultCell == null ? null : convertValue(dataProviderResultCell.getValue()));
            }
        }
        else
        {
            for (DataProviderResultCell dataProviderResultCell : cellValues)
            {
                row.add(convertValue(dataProviderResultCell.getValue()));
            }
        }

        tableBuilder.addRow(new RPJavaListWrapper<Object>(Object.class, row));
    }

    private static Object convertValue(Object value)
    {
        // BigDecimal and BigInteger become double, and Boolean becomes 1.0 or 0.0; other values,
        // including null, are returned unchanged.
        if (value instanceof BigDecimal) value = ((BigDecimal) value).doubleValue();
        else if (value instanceof BigInteger) value = ((BigInteger) value).doubleValue();
        else if (value instanceof Boolean) value = ((Boolean) value) ? 1.0 : 0.0;
        return value;
    }
}
