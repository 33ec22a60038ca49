package com.lorvotor.controls;

/**
 * A data provider that can handle the back-end communication with Oracle databases.
 */
public class OracleDataProvider extends SqlBasedDataProvider implements IConnectionVerifier
{
	private IServiceResolver _serviceResolver;
	public OracleDataProvider(IServiceResolver resolver) {
		setServiceResolver(resolver);
	}
	private IServiceResolver setServiceResolver(IServiceResolver value) {
		_serviceResolver = value;
		return value;
	}
	private IServiceResolver getServiceResolver() {
		return _serviceResolver;
	}
	private IDataClientResolver internalClientResolver;
	protected IDataClientResolver getClientResolver() {

		IDataClientResolver internalClientResolver;
		// The resolver is looked up once and cached; if the lookup returns null, it is tried again
		// on the next call.
		if (this.internalClientResolver != null) {
			internalClientResolver = this.internalClientResolver;
		}
		else {
			internalClientResolver = (IDataClientResolver)getServiceResolver().resolve(new TypeInfo(IDataClientResolver.class));
			this.internalClientResolver = internalClientResolver;
		}
		return internalClientResolver;
	}
	private IQueryClient internalQueryClient;
	/**
	 * Gets the interface for running queries, which must implement IQueryClient
	 */
	public IQueryClient getQueryClient() {
		IQueryClient internalQueryClient;
		if (this.internalQueryClient != null) {
			internalQueryClient = this.internalQueryClient;
		}
		else {
			// The client is keyed by "ORACLE", the same value as the provider type of
			// OracleDataSource and OracleDataSourceItem. A null client is not cached.
			internalQueryClient = getClientResolver().getClient("ORACLE");
			this.internalQueryClient = internalQueryClient;
		}
		return internalQueryClient;
	}
	/**
	 * Gets the SqlExpressionBuilderVisitor that creates parts of the SQL statement for filtering/grouping / etc...
	 */
	public SqlExpressionBuilderVisitor getSqlExpressionBuilder() {
		// A new visitor is created on every call, so no builder state is shared between queries.
		return new OracleExpressionBuilderVisitor();
	}
	/**
	 * Gets the SqlSyntaxRewriterVisitor that creates parts of the SQL statement for filtering/grouping / etc...
	 */
	public SqlSyntaxRewriterVisitor getSyntaxRewriter() {
		return new OracleSyntaxRewriterVisitor();
	}
	/**
	 * Verifies the connection between the data provider and the data source. If you want to check if the underlying data source is accessible, this method should be called.
	 */
	public ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securyInfo) {

		// Verification is delegated to the query client only when it implements
		// IConnectionVerifier; otherwise a failed result is returned instead of throwing.
		IConnectionVerifier verifier = (IConnectionVerifier)Caster.dynamicCast(getQueryClient(), IConnectionVerifier.class);
		if (verifier == null) {
			ConnectionVerificationResult result = new ConnectionVerificationResult();
			result.setIsSuccessful(false);
			result.setErrorMessage("The connection cannot be verified.");
			return result;
		}
		return verifier.verifyConnection(dataSource, securyInfo);
	}
}
