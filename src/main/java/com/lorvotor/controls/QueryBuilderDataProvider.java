/*
 * Bases a data provider on an optional query builder and query client. The builder decides which
 * transformations it can resolve and builds a query from the data requirements, and the client
 * fetches schema and rows. Subclasses supply both. A null builder makes every canResolve false and
 * makes buildQuery return null.
 */
package com.lorvotor.controls;

public abstract class QueryBuilderDataProvider extends BasicDataProvider
{
    public boolean canResolve(ITransposeTransformation transposition)
    {
        // Each canResolve check short-circuits on a null builder, so nothing is delegated when
        // there is no builder.
        return getQueryBuilder() != null && getQueryBuilder().canResolve(transposition);
    }

    public boolean canResolve(IPivotTransformation pivot)
    {
        return getQueryBuilder() != null && getQueryBuilder().canResolve(pivot);
    }

    public boolean canResolve(IDataComputation compute)
    {
        return getQueryBuilder() != null && getQueryBuilder().canResolve(compute);
    }

    public boolean canResolve(IDataFilter filter)
    {
        return getQueryBuilder() != null && getQueryBuilder().canResolve(filter);
    }

    public boolean canResolve(IDataSorting sorting)
    {
        return getQueryBuilder() != null && getQueryBuilder().canResolve(sorting);
    }

    public abstract IQueryBuilder getQueryBuilder();

    public abstract IQueryClient getQueryClient();

    public IList__1<IDataColumn> getSchema(final DataSourceItem item, ISchemaRequirements requirements)
    {
        // Without a client the schema is an empty column list, not null. requirements must be
        // non-null, since its custom query is read.
        return getQueryClient() != null ? getQueryClient().getSchema(item, requirements.getCustomQuery()) : new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
    }

    public ICustomQuery buildQuery(IDataRequirements requirements)
    {
        return getQueryBuilder() != null ? getQueryBuilder().build(requirements) : null;
    }

    public void loadData(ITableBuilder builder, IDataRequirements requirements)
    {
        ICustomQuery query = buildQuery(requirements);
        // Takes the data source item from the first retrieve transformation in the requirements.
        // If there is none, firstOrDefault gives null and that null is passed to the client.
        IEnumerable__1<DataSourceItem> retrievalItem = EnumerableLinq.select(new TypeInfo(IRetrieveTransformation.class), new TypeInfo(DataSourceItem.class), EnumerableLinq.ofType(new TypeInfo(IRetrieveTransformation.class), requirements.getTransformations()), new Func__2<IRetrieveTransformation, DataSourceItem>()
        {
            public DataSourceItem invoke(IRetrieveTransformation t)
            {
                return t.getDataSourceItem();
            }
        });
        DataSourceItem item = EnumerableLinq.firstOrDefault(new TypeInfo(DataSourceItem.class), retrievalItem);
        // When either the query or the client is missing, nothing is loaded and the table builder
        // receives no rows.
        if (query != null && getQueryClient() != null)
        {
            getQueryClient().loadData(item, query, builder);
        }
    }
}
