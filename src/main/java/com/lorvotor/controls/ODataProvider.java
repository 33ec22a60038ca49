/*
 * SQL-based data provider for OData sources. Queries are built with the OData expression builder
 * and syntax rewriter, and executed by the query client registered under "ODATAPROVIDER". The
 * client resolver comes from the service resolver passed to the constructor, and both it and the
 * client are cached after the first non-null lookup. Connection checks go to the client when it
 * supports them, and schema reads go to an ODataQuery when one is supplied; otherwise both fall
 * back.
 */
package com.lorvotor.controls;

public class ODataProvider extends SqlBasedDataProvider implements IConnectionVerifier
{
    private IServiceResolver _serviceResolver;
    private IDataClientResolver internalClientResolver;
    private IQueryClient internalQueryClient;
    public ODataProvider(IServiceResolver resolver)
    {
        this.setServiceResolver(resolver);
    }
    private IServiceResolver setServiceResolver(IServiceResolver value) {
        return _serviceResolver = value;
    }

    private IServiceResolver getServiceResolver() {
        return _serviceResolver;
    }
    protected IDataClientResolver getClientResolver()
    {
        IDataClientResolver internalClientResolver;
        // Cached only once non-null; a null result from the service resolver is looked up again on
        // the next call.
        if (this.internalClientResolver != null)
        {
            internalClientResolver = this.internalClientResolver;
        }
        else
        {
            internalClientResolver = (IDataClientResolver)(getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class)));
            this.internalClientResolver = internalClientResolver;
        }

        return internalClientResolver;
    }
    @Override
    public IQueryClient getQueryClient()
    {
        IQueryClient internalQueryClient;
        if (this.internalQueryClient != null)
        {
            internalQueryClient = this.internalQueryClient;
        }
        else
        {
            // The key matches the provider type string returned by ODataDataSource and
            // ODataDataSourceItem.
            internalQueryClient = this.getClientResolver().getClient("ODATAPROVIDER");
            this.internalQueryClient = internalQueryClient;
        }

        return internalQueryClient;
    }
    @Override
    public SqlExpressionBuilderVisitor getSqlExpressionBuilder()
    {
        // A new visitor is created on each call, so builder state is never shared between queries.
        return new ODataExpressionBuilderVisitor();
    }
    @Override
    public SqlSyntaxRewriterVisitor getSyntaxRewriter()
    {
        return new ODataSyntaxRewriterVisitor();
    }

    public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
    {
        // When the query client does not also implement IConnectionVerifier, the cast yields null
        // and a failed result with a fixed message is returned instead of throwing.
        IConnectionVerifier verifier = (IConnectionVerifier)Caster.dynamicCast(this.getQueryClient(), IConnectionVerifier.class);
        return verifier == null ? new Object()
        {
            public ConnectionVerificationResult invoke()
            {
                ConnectionVerificationResult __ret = new ConnectionVerificationResult();
                __ret.setIsSuccessful(false);
                __ret.setErrorMessage("The connection cannot be verified.");
                return __ret;
            }
        }
                .invoke() : verifier.verifyConnection(dataSource, securityInfo);
    }

    @Override
    public IList__1<IDataColumn> getSchema(DataSourceItem item, ISchemaRequirements requirements)
    {
        // With an ODataQuery as the custom query, the schema is its field list mapped to
        // name-and-type columns; otherwise the base schema lookup runs.
        final ODataQuery qry = (ODataQuery)Caster.dynamicCast(requirements.getCustomQuery(), ODataQuery.class);
        return qry != null ? EnumerableLinq.toList(new TypeInfo(IDataColumn.class), EnumerableLinq.select(new TypeInfo(IField.class), new TypeInfo(IDataColumn.class), qry.getFields(), new Func__2<IField, IDataColumn>()
        {
            public IDataColumn invoke(IField f)
            {
                return new ColumnMetadata(f.getFieldName(), f.getFieldType());
            }
        })) : super.getSchema(item, requirements);
    }
}
