/*
 * A SQL data provider for Sybase that gets its query client lazily. The first call asks the
 * service resolver for an IDataClientResolver, then asks that resolver for the client registered
 * under "SYBASE", and caches both. The Sybase expression builder and syntax rewriter visitors are
 * created anew on each call. A connection check is passed to the query client when that client is
 * an IConnectionVerifier, and otherwise returns a failed result.
 */
package com.lorvotor.controls;

public class SybaseDataProvider extends SqlBasedDataProvider  implements IConnectionVerifier
{
    public SybaseDataProvider(IServiceResolver resolver)
    {
        this.setServiceResolver(resolver);
    }

    
    private IServiceResolver _serviceResolver;
    private IServiceResolver setServiceResolver(IServiceResolver value)
    {
        _serviceResolver = value; return value;
    }
    private IServiceResolver getServiceResolver()
    {
        return _serviceResolver;
    }
    
    
    private IDataClientResolver internalClientResolver;
    protected IDataClientResolver getClientResolver()
    {
        // The resolver is cached once it is non-null. If resolve returns null, the next call asks
        // the service resolver again.
        if (this.internalClientResolver != null)
        {
            return this.internalClientResolver;
        }
        else
        {
            this.internalClientResolver = (IDataClientResolver)this.getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class));
            return this.internalClientResolver;
        }
    }

    
    private IQueryClient internalQueryClient;
    public IQueryClient getQueryClient()
    {
        if (this.internalQueryClient != null)
        {
            return this.internalQueryClient;
        }
        else
        {
            // The key "SYBASE" selects the client, and the cached client is reused for the life of
            // this provider.
            this.internalQueryClient = this.getClientResolver().getClient("SYBASE");
            return this.internalQueryClient;
        }
    }

    
    public SqlExpressionBuilderVisitor getSqlExpressionBuilder()
    {
        return new SybaseExpressionBuilderVisitor();
    }

    public SqlSyntaxRewriterVisitor getSyntaxRewriter()
    {
        return new SybaseSyntaxRewriterVisitor();
    }
    

    public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
    {
        // The null branch below covers a query client that is not an IConnectionVerifier. In that
        // case the method returns an unsuccessful result with a fixed message instead of throwing.
        IConnectionVerifier verifier = (IConnectionVerifier)Caster.dynamicCast(this.getQueryClient(), IConnectionVerifier.class);
        
        if (verifier == null)
        {
            return new Object() {
                public ConnectionVerificationResult invoke()
                {
                    ConnectionVerificationResult __ret = new ConnectionVerificationResult();
                    __ret.setIsSuccessful(false);
                    __ret.setErrorMessage("The connection cannot be verified.");
                    return __ret;
                }
            }.invoke();
        }
        
        else
        {
            return verifier.verifyConnection(dataSource, securityInfo);
        }
    }
}
