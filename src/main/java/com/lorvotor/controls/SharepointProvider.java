/*
 * Supplies Sharepoint querying through a chain built from the service resolver given to the
 * constructor. That resolver yields an IDataClientResolver, which yields the "SHAREPOINT" client,
 * which is wrapped in a SharepointQueryBuilder. Each link is created on first access and cached in
 * a field, so later calls reuse the same instance. Connection checks are delegated to the client
 * when it also implements IConnectionVerifier.
 */
package com.lorvotor.controls;

public class SharepointProvider extends QueryBuilderDataProvider implements IConnectionVerifier
{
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

	public SharepointProvider(IServiceResolver serviceResolver)
	{
		this.setServiceResolver(serviceResolver);
	}

	private IDataClientResolver internalClientResolver;
	protected IDataClientResolver getClientResolver()
	{
		IDataClientResolver internalClientResolver;
		// Only a non-null result is cached: if resolve returns null, the next call asks the
		// service resolver again.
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
			// The "SHAREPOINT" key selects the client; SqLiteDataProvider uses "SQLITE" in the
			// same way.
			internalQueryClient = getClientResolver().getClient("SHAREPOINT");
			this.internalQueryClient = internalQueryClient;
		}
		return internalQueryClient;
	}

	private IQueryBuilder internalQueryBuilder;
	public IQueryBuilder getQueryBuilder()
	{
		IQueryBuilder internalQueryBuilder;
		if (this.internalQueryBuilder != null)
		{
			internalQueryBuilder = this.internalQueryBuilder;
		}
		else
		{
			// The builder keeps the client obtained at its creation, so replacing the client field
			// afterwards would not reach an existing builder.
			internalQueryBuilder = new SharepointQueryBuilder(getQueryClient());
			this.internalQueryBuilder = internalQueryBuilder;
		}
		return internalQueryBuilder;
	}

	public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
	{
		// dynamicCast yields null here when the client cannot act as a verifier.
		com.lorvotor.controls.IConnectionVerifier verifier = (com.lorvotor.controls.IConnectionVerifier)Caster.dynamicCast(this.getQueryClient(), com.lorvotor.controls.IConnectionVerifier.class);
		ConnectionVerificationResult result;
		if (verifier == null)
		{
			// Without a verifier the result is a fixed failure with a message rather than an
			// exception.
			result = new ConnectionVerificationResult();
			result.setIsSuccessful(false);
			result.setErrorMessage("The connection cannot be verified.");
		}
		else
		{
			result = verifier.verifyConnection(dataSource, securityInfo);
		}
		return result;
	}
}
