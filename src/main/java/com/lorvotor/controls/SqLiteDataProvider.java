package com.lorvotor.controls;

/**
 * SQLite data provider. It resolves an IDataClientResolver from the service resolver given to the
 * constructor, then the "SQLITE" client, caching each on first non-null result. It supplies
 * SQLite-specific expression builder and syntax rewriter visitors.
 */
public class SqLiteDataProvider extends SqlBasedDataProvider
{
	public SqLiteDataProvider(IServiceResolver resolver)
	{

		// The resolver goes into this class's own private field, which getClientResolver reads.
		this.setServiceResolver(resolver);
	}

	private IServiceResolver _serviceResolver;
	private IServiceResolver getServiceResolver()
	{
		return _serviceResolver;
	}
	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		_serviceResolver = value;
		return value;
	}

	private IDataClientResolver internalClientResolver;
	protected IDataClientResolver getClientResolver()
	{

		IDataClientResolver internalClientResolver;
		// A null from resolve is not cached, so the lookup repeats on the next call.
		if (this.internalClientResolver != null)
		{
			internalClientResolver = this.internalClientResolver;
		}
		else
		{
			internalClientResolver = (IDataClientResolver)getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class));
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
			internalQueryClient = getClientResolver().getClient("SQLITE");
			this.internalQueryClient = internalQueryClient;
		}
		return internalQueryClient;
	}

	public SqlExpressionBuilderVisitor getSqlExpressionBuilder()
	{

		// Returns a new instance on each call, so no visitor state is shared between queries.
		return new SqLiteExpressionBuilderVisitor();
	}

	public SqlSyntaxRewriterVisitor getSyntaxRewriter()
	{

		// Also returns a new instance on each call.
		return new SqLiteSyntaxRewriterVisitor();
	}
}
