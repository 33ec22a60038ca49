/*
 * SQL Server data provider that builds SQL with the MS SQL expression builder and syntax rewriter.
 * It gets its query client through two lazy lookups: the service resolver from the constructor
 * yields a data client resolver, which yields the client registered as SQLSERVER. Both results are
 * cached after first use. Connection checks go to that client when it can verify connections.
 */
package com.lorvotor.controls;

public class MsSqlDataProvider extends SqlBasedDataProvider implements IConnectionVerifier
{
    //region Data Providers requirements implementation
    private IServiceResolver _serviceResolver;
    private IServiceResolver setServiceResolver(IServiceResolver value)
    {
        _serviceResolver = value;
        return value;
    }
    private IServiceResolver getServiceResolver()
    {
        return _serviceResolver;
    }

    private IDataClientResolver internalClientResolver;
    protected IDataClientResolver getClientResolver()
    {
        // The service resolver must be non-null by the first call, or the resolve call throws a
        // NullPointerException.
        if (internalClientResolver != null)
            return internalClientResolver;
        else
        {
            internalClientResolver = (IDataClientResolver)this.getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class));
            return internalClientResolver;
        }
    }

    private IQueryClient internalQueryClient;

    @Override
    public IQueryClient getQueryClient()
    {
        if (internalQueryClient != null)
            return internalQueryClient;
        else
        {
            internalQueryClient = this.getClientResolver().getClient("SQLSERVER");
            return internalQueryClient;
        }
    }
    //endregion

    public MsSqlDataProvider(IServiceResolver resolver)
    {
        this.setServiceResolver(resolver);
    }




    //region SQL Based Data Provider methods implementation

    @Override
    public SqlExpressionBuilderVisitor getSqlExpressionBuilder()
    {
        // Returns a new builder on every call, so no builder state is shared between queries.
        return new MsSqlExpressionBuilderVisitor();
    }

    @Override
    public SqlSyntaxRewriterVisitor getSyntaxRewriter()
    {
        return new MsSqlSyntaxRewriterVisitor();
    }
    //endregion

    //region IConnectionVerifier implementation
    @Override
    public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
    {
        // Getting the query client here may trigger both lookups. If the client is not a verifier,
        // dynamicCast yields null, and a failed result with a fixed message is returned instead of
        // throwing.
        IConnectionVerifier verifier = (IConnectionVerifier)Caster.dynamicCast(this.getQueryClient(), IConnectionVerifier.class);
        if (verifier == null)
        {
            ConnectionVerificationResult result = new ConnectionVerificationResult();
            result.setIsSuccessful(false);
            result.setErrorMessage("The connection cannot be verified.");
            return result;
        }
        else
            return verifier.verifyConnection(dataSource, securityInfo);
    }
    //endregion
}
