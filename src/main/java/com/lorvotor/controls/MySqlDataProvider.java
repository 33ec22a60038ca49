/*
 * Data provider for MySQL built on the SQL base provider. It resolves a data client resolver from
 * the service resolver on first use, asks it for the "MYSQL" query client, and caches both. It
 * hands the base class MySQL-specific expression builder and syntax rewriter visitors. Connection
 * checks go to the query client when it acts as a verifier.
 */
package com.lorvotor.controls;

public class MySqlDataProvider extends SqlBasedDataProvider implements IConnectionVerifier
{
	//#region Fields
	private IServiceResolver _serviceResolver;
	private IDataClientResolver internalClientResolver;
	private IQueryClient internalQueryClient;
	//#endregion

	//#region .ctor
	public MySqlDataProvider(IServiceResolver resolver)
	{
		this.setServiceResolver(resolver);
	}
	//#endregion

	//#region Methods
	private IServiceResolver setServiceResolver(IServiceResolver value)
	{
		this._serviceResolver = value;
		return value;
	}
	private IServiceResolver getServiceResolver()
	{
		return this._serviceResolver;
	}
	//#endregion

	//#region SqlBasedDataProvider
	protected IDataClientResolver getClientResolver()
	{
		// The cached resolver is returned after the first lookup. A null lookup result is not
		// cached, so the next call looks it up again.
		if (this.internalClientResolver != null)
			return this.internalClientResolver;

		IDataClientResolver clientResolver = (IDataClientResolver)this.getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class));
		this.internalClientResolver = clientResolver;
		return clientResolver;
	}

	@Override
	public IQueryClient getQueryClient()
	{
		if (this.internalQueryClient != null)
			return this.internalQueryClient;

		// The client key matches the provider type "MYSQL" used by the MySQL data source classes.
		IQueryClient client = this.getClientResolver().getClient("MYSQL");
		this.internalQueryClient = client;
		return client;
	}

	@Override
	public SqlExpressionBuilderVisitor getSqlExpressionBuilder()
	{
		// Each call returns a new visitor instance.
		return new MySqlExpressionBuilderVisitor();
	}

	@Override
	public SqlSyntaxRewriterVisitor getSyntaxRewriter()
	{
		return new MySqlSyntaxRewriterVisitor();
	}
	//#endregion

	//#region IConnectionVerifier
	@Override
	public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo)
	{
		IConnectionVerifier verifier = (IConnectionVerifier)Caster.dynamicCast(this.getQueryClient(), IConnectionVerifier.class);
		// When the query client does not yield a verifier, a failed result with a fixed message is
		// returned instead of throwing.
		if (verifier == null)
			return
				new Object()
					{
						public ConnectionVerificationResult invoke()
						{
							ConnectionVerificationResult __result = new ConnectionVerificationResult();
							__result.setIsSuccessful(false);
							String temp_0 = "The connection cannot be verified.";
							__result.setErrorMessage(temp_0);
							return __result;
						}
					}.invoke();

		return verifier.verifyConnection(dataSource, securityInfo);
	}
	//#endregion
}
