/*
 * SQL data provider for the POSTGRES provider type. It gets an IDataClientResolver from the
 * service resolver passed to the constructor and asks it for the client named POSTGRES, caching
 * both after the first non-null lookup. It supplies Postgres expression-builder and
 * syntax-rewriter visitors. Connection checks are passed on to the query client when that client
 * can verify connections.
 */
package com.lorvotor.controls;

public class PostgresDataProvider extends SqlBasedDataProvider implements IConnectionVerifier
{
	public PostgresDataProvider(IServiceResolver resolver)
	{
		this.setServiceResolver(resolver);
	}

	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		return this._serviceResolver = value;
	}

	private IServiceResolver _serviceResolver;
	private IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}

	private IDataClientResolver internalClientResolver;
	/**
	 * Resolves the client resolver lazily and caches it. A null result is not cached, so the
	 * lookup runs again on the next call; getQueryClient follows the same pattern.
	 */
	protected IDataClientResolver getClientResolver()
	{
		IDataClientResolver internalClientResolver;
		if (this.internalClientResolver != null)
		{
			internalClientResolver = this.internalClientResolver;
		}
		else
		{
			internalClientResolver = (IDataClientResolver)this.getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class));
			this.internalClientResolver = internalClientResolver;
		}
		return internalClientResolver;
	}
	private IQueryClient internalQueryClient;
	public IQueryClient getQueryClient()
	{
		IQueryClient internalQueryClient;
		if (this.internalQueryClient != null)
		{
			internalQueryClient = this.internalQueryClient;
		}
		else
		{
			internalQueryClient = this.getClientResolver().getClient("POSTGRES");
			this.internalQueryClient = internalQueryClient;
		}
		return internalQueryClient;

	}

	public SqlExpressionBuilderVisitor getSqlExpressionBuilder()
	{
		return new PostgresExpressionBuilderVisitor();
	}

	public SqlSyntaxRewriterVisitor getSyntaxRewriter()
	{
		return new PostgresSyntaxRewriterVisitor();
	}

	public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
	{
		// The null branch covers a query client that cannot be cast to IConnectionVerifier. It
		// returns a failed result with a message instead of throwing.
		IConnectionVerifier verifier = (IConnectionVerifier) Caster.dynamicCast(this.getQueryClient(), IConnectionVerifier.class);
		if (verifier == null)
		{
			ConnectionVerificationResult ret = new ConnectionVerificationResult();
			ret.setIsSuccessful(false);
			ret.setErrorMessage("The connection cannot be verified.");
			return ret;
		}

		return verifier.verifyConnection(dataSource, securityInfo);
	}
}
