/*
 * Base for incremental data providers that supply only a schema and rows: subclasses implement
 * getSchema and loadData. Each canResolve overload returns false for transposes, pivots,
 * computations, filters and sorts, and a subclass overrides an overload to report support for that
 * kind.
 */
package com.lorvotor.controls;

public abstract class BasicDataProvider implements IIncrementalDataProvider
{

    public abstract IList__1<IDataColumn> getSchema(DataSourceItem dataSource, ISchemaRequirements schemaRequirements);

    public abstract void loadData(ITableBuilder tableBuilder, IDataRequirements dataSource);

    public boolean canResolve(ITransposeTransformation item)
    {
        return false;
    }

    public boolean canResolve(IPivotTransformation item)
    {
        return false;
    }

    public boolean canResolve(IDataComputation item)
    {
        return false;
    }

    public boolean canResolve(IDataFilter item)
    {
        return false;
    }

    public boolean canResolve(IDataSorting item)
    {
        return false;
    }
}
